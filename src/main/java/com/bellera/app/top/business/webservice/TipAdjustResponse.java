/*
 * Gson maps the reply's iposhpresponse object into IposHpResponse; the outer helpers read through
 * it and tolerate its absence.
 */
package com.bellera.app.top.business.webservice;

import com.google.gson.annotations.SerializedName;

/**
 * Tip Adjust Transaction Response Model
 */
public class TipAdjustResponse {

    @SerializedName("iposhpresponse")
    private IposHpResponse iposHpResponse;

    public IposHpResponse getIposHpResponse() {
        return iposHpResponse;
    }

    /**
     * Get response message from nested structure
     * iposhpresponse.responseMessage
     */
    public String getRespMsg() {
        // Returns null when the iposhpresponse object is missing, and also when that object exists
        // without a responseMessage.
        if (iposHpResponse != null) {
            return iposHpResponse.getResponseMessage();
        }
        return null;
    }

    /**
     * Checks if tip adjust was successful
     * @return true if responseCode is "200"
     */
    public boolean isSuccessful() {
        // Both checks avoid a NullPointerException: a missing object short-circuits to false, and
        // "200".equals(null) is false. A code of "201" or "00" also yields false.
        return iposHpResponse != null && "200".equals(iposHpResponse.getResponseCode());
    }

    /**
     * IposHP Response object
     */
    public static class IposHpResponse {
        /**
         * Every field is a String, so responseCode is compared as text, and batchNumber and
         * transactionId keep any leading zeros present in the reply.
         */
        @SerializedName("responseCode")
        private String responseCode;

        @SerializedName("responseMessage")
        private String responseMessage;

        @SerializedName("transactionId")
        private String transactionId;

        @SerializedName("batchNumber")
        private String batchNumber;

        @SerializedName("rrn")
        private String rrn;

        public String getResponseCode() {
            return responseCode;
        }

        public String getResponseMessage() {
            return responseMessage;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getBatchNumber() {
            return batchNumber;
        }

        public String getRrn() {
            return rrn;
        }
    }
}
