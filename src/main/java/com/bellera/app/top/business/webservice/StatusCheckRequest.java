/*
 * Gson serializes this pair of nested objects as the request body; values are set only through the
 * constructors.
 */
package com.bellera.app.top.business.webservice;

import com.google.gson.annotations.SerializedName;

/**
 * Status Check Transaction Request Model
 */
public class StatusCheckRequest {

    @SerializedName("merchantAuthentication")
    private MerchantAuthentication merchantAuthentication;

    /**
     * TransactionRequest declares no fields, so Gson writes it as an empty object. The body looks
     * like
     * {"merchantAuthentication":{"merchantId":"m1","transactionReferenceId":"r1"},"transactionRequest":{}}.
     */
    @SerializedName("transactionRequest")
    private TransactionRequest transactionRequest;

    public StatusCheckRequest(MerchantAuthentication merchantAuthentication,
                             TransactionRequest transactionRequest) {
        this.merchantAuthentication = merchantAuthentication;
        this.transactionRequest = transactionRequest;
    }

    /**
     * Merchant Authentication object
     */
    public static class MerchantAuthentication {
        @SerializedName("merchantId")
        private String merchantId;

        @SerializedName("transactionReferenceId")
        private String transactionReferenceId;

        /**
         * This nested class has the same JSON shape as TipAdjustRequest.MerchantAuthentication but
         * is a separate type, so an instance of one cannot be passed where the other is expected.
         */
        public MerchantAuthentication(String merchantId, String transactionReferenceId) {
            this.merchantId = merchantId;
            this.transactionReferenceId = transactionReferenceId;
        }
    }

    /**
     * Transaction Request object
     */
    public static class TransactionRequest {
        // Empty object - no fields
        public TransactionRequest() {
        }
    }
}
