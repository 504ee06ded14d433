/*
 * Gson fills these classes from a settlement reply by matching the SerializedName keys, including
 * the capitalised Response, RespCode and BatchNo. No setters or constructors assign the fields.
 */
package com.bellera.app.top.business.webservice;

import com.google.gson.annotations.SerializedName;

/**
 * Data model for settlement API response
 */
public class SettlementApiResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("information")
    private Information information;

    public String getMessage() {
        return message;
    }

    public Information getInformation() {
        return information;
    }

    /**
     * Get response code from nested structure
     * information.Response.RespCode
     */
    public String getResponseCode() {
        // Returns null if information or its Response object is missing, so a reply shaped like
        // {"message":"x"} yields null rather than throwing.
        if (information != null && information.getResponse() != null) {
            return information.getResponse().getRespCode();
        }
        return null;
    }

    /**
     * Check if response contains valid response code
     */
    public boolean hasResponseCode() {
        // False both for a missing code and for an empty string: for RespCode "" getResponseCode
        // returns "", and isEmpty makes the result false.
        return getResponseCode() != null && !getResponseCode().isEmpty();
    }

    /**
     * Information object containing Response data
     */
    public static class Information {
        @SerializedName("Response")
        private ResponseData response;

        public ResponseData getResponse() {
            return response;
        }
    }

    /**
     * Response data object with all transaction details
     */
    public static class ResponseData {
        @SerializedName("RespCode")
        private String respCode;

        @SerializedName("RespMsg")
        private String respMsg;

        @SerializedName("TxRefNo")
        private String txRefNo;

        @SerializedName("DTxId")
        private String dTxId;

        /**
         * A primitive int, so a reply without BatchNo leaves 0, which cannot be told apart from a
         * real batch 0.
         */
        @SerializedName("BatchNo")
        private int batchNo;

        public String getRespCode() {
            return respCode;
        }

        public String getRespMsg() {
            return respMsg;
        }

        public String getTxRefNo() {
            return txRefNo;
        }

        public String getdTxId() {
            return dTxId;
        }

        public int getBatchNo() {
            return batchNo;
        }
    }
}
