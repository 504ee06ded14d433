/*
 * Gson turns the two nested objects into the tip-adjust body, whose fields are fixed by the
 * constructors. The merchant part uses the same keys as the status-check request.
 */
package com.bellera.app.top.business.webservice;

import com.google.gson.annotations.SerializedName;

/**
 * Tip Adjust Transaction Request Model
 */
public class TipAdjustRequest {

    @SerializedName("merchantAuthentication")
    private MerchantAuthentication merchantAuthentication;

    @SerializedName("transactionRequest")
    private TransactionRequest transactionRequest;

    public TipAdjustRequest(MerchantAuthentication merchantAuthentication,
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

        public MerchantAuthentication(String merchantId, String transactionReferenceId) {
            this.merchantId = merchantId;
            this.transactionReferenceId = transactionReferenceId;
        }
    }

    /**
     * Transaction Request object
     */
    public static class TransactionRequest {
        /**
         * transactionType is an int and is always serialized, while rrn and amount are Strings
         * sent exactly as given.
         */
        @SerializedName("transactionType")
        private int transactionType;

        @SerializedName("rrn")
        private String rrn;

        /**
         * amount is text, so its formatting, such as "5.00" versus "5", reaches the server
         * unchanged; no numeric check happens here.
         */
        @SerializedName("amount")
        private String amount;

        public TransactionRequest(int transactionType, String rrn, String amount) {
            this.transactionType = transactionType;
            this.rrn = rrn;
            this.amount = amount;
        }
    }
}
