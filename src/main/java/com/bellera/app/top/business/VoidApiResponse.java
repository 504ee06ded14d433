/*
 * Gson model of a void reply. The top level carries a message and an information object, whose
 * Card, Response and TxDetail parts map JSON keys through @SerializedName. There are no setters,
 * so values come only from deserialization. The outer convenience getters reach into
 * information.Response and return null when either level is absent, so callers can read the
 * response code, message and RRN without their own null checks. hasResponseCode builds on
 * getResponseCode to also reject an empty code.
 */
package com.bellera.app.top.business;

import com.google.gson.annotations.SerializedName;

public class VoidApiResponse {
    /**
     * Stays null when the JSON has no "information" key; each outer getter below checks for that
     * before going deeper.
     */
    @SerializedName("information")
    private Information information;

    @SerializedName("message")
    private String message;

    public Information getInformation() {
        return information;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Get response code from the Response object
     */
    public String getResponseCode() {
        return information != null && information.getResponse() != null
                ? information.getResponse().getRespCode()
                : null;
    }

    /**
     * Get response message from the Response object
     */
    public String getResponseMessage() {
        return information != null && information.getResponse() != null
                ? information.getResponse().getRespMsg()
                : null;
    }

    /**
     * Get RRN from the Response object
     */
    public String getRrn() {
        return information != null && information.getResponse() != null
                ? information.getResponse().getRrn()
                : null;
    }

    /**
     * Check if response code exists and is not empty
     */
    public boolean hasResponseCode() {
        // Example: RespCode "" gives false, "00" gives true, and a missing Response object gives
        // false. getResponseCode only reads fields, so both calls see the same value.
        return getResponseCode() != null && !getResponseCode().isEmpty();
    }

    /**
     * Information nested object containing Card, Response, and TxDetail
     */
    public static class Information {
        /**
         * Keys inside this nested object are capitalised, unlike the outer "information" and
         * "message" keys.
         */
        @SerializedName("Card")
        private Card card;

        @SerializedName("Response")
        private ResponseData response;

        @SerializedName("TxDetail")
        private TxDetail txDetail;

        public Card getCard() {
            return card;
        }

        public ResponseData getResponse() {
            return response;
        }

        public TxDetail getTxDetail() {
            return txDetail;
        }
    }

    /**
     * Card information
     */
    public static class Card {
        @SerializedName("ChdToken")
        private String chdToken;

        @SerializedName("Label")
        private String label;

        @SerializedName("MaskedPan")
        private String maskedPan;

        public String getChdToken() {
            return chdToken;
        }

        public String getLabel() {
            return label;
        }

        public String getMaskedPan() {
            return maskedPan;
        }
    }

    /**
     * Response information
     */
    public static class ResponseData {
        @SerializedName("AppCode")
        private String appCode;

        /**
         * A primitive int, so a reply without BatchNo leaves it at 0 rather than null. InvoiceNo
         * behaves the same way.
         */
        @SerializedName("BatchNo")
        private int batchNo;

        @SerializedName("CardType")
        private String cardType;

        /**
         * Read through getdTxId, whose name keeps the field's lowercase d.
         */
        @SerializedName("DTxId")
        private String dTxId;

        @SerializedName("InvoiceNo")
        private int invoiceNo;

        @SerializedName("RespCode")
        private String respCode;

        @SerializedName("RespMsg")
        private String respMsg;

        @SerializedName("Rrn")
        private String rrn;

        @SerializedName("TxRefNo")
        private String txRefNo;

        public String getAppCode() {
            return appCode;
        }

        public int getBatchNo() {
            return batchNo;
        }

        public String getCardType() {
            return cardType;
        }

        public int getInvoiceNo() {
            return invoiceNo;
        }

        public String getRespCode() {
            return respCode;
        }

        public String getRespMsg() {
            return respMsg;
        }

        public String getRrn() {
            return rrn;
        }

        public String getTxRefNo() {
            return txRefNo;
        }

        public String getdTxId() {
            return dTxId;
        }
    }

    /**
     * Transaction detail
     */
    public static class TxDetail {
        /**
         * Kept as the raw JSON string; no date parsing happens here.
         */
        @SerializedName("DateNTime")
        private String dateNTime;

        @SerializedName("Tpn")
        private String tpn;

        public String getDateNTime() {
            return dateNTime;
        }

        public String getTpn() {
            return tpn;
        }
    }
}
