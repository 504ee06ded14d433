package com.bellera.app.top.business.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request model for the void transaction API: which terminal voids, when, and the RRN of the sale.
 */
public class VoidTxnRequest {

    @SerializedName("TxDetail")
    private TxDetail txDetail;

    @SerializedName("DeviceInfo")
    private DeviceInfo deviceInfo;

    @SerializedName("ResponseData")
    private ResponseData responseData;

    public VoidTxnRequest(TxDetail txDetail, DeviceInfo deviceInfo, ResponseData responseData) {
        this.txDetail = txDetail;
        this.deviceInfo = deviceInfo;
        this.responseData = responseData;
    }

    public static class TxDetail {
        @SerializedName("TxType")
        private int txType;

        @SerializedName("DateNTime")
        private String dateNTime;

        @SerializedName("Tpn")
        private String tpn;

        public TxDetail(int txType, String dateNTime, String tpn) {
            this.txType = txType;
            this.dateNTime = dateNTime;
            this.tpn = tpn;
        }
    }

    public static class DeviceInfo {
        @SerializedName("Type")
        private int type;

        public DeviceInfo(int type) {
            this.type = type;
        }
    }

    public static class ResponseData {
        @SerializedName("Rrn")
        private String rrn;

        public ResponseData(String rrn) {
            this.rrn = rrn;
        }
    }
}
