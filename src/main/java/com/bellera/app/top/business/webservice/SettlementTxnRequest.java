/*
 * Built only through constructors and serialized by Gson into nested objects; with no setters,
 * field values are fixed once constructed. A request serializes like
 * {"TxDetail":{"Tpn":..,"DateNTime":..,"TxType":1},"DeviceInfo":{"Type":2},"SocketTimeout":{"SocketTimeout":30}}.
 */
package com.bellera.app.top.business.webservice;

import com.google.gson.annotations.SerializedName;

/**
 * Request model for settlement transaction API
 */
public class SettlementTxnRequest {

    @SerializedName("TxDetail")
    private TxDetail txDetail;

    @SerializedName("DeviceInfo")
    private DeviceInfo deviceInfo;

    /**
     * The timeout sits one level down, so its key appears twice: the outer SocketTimeout object
     * wraps an inner SocketTimeout number.
     */
    @SerializedName("SocketTimeout")
    private SocketTimeout socketTimeout;

    public SettlementTxnRequest(TxDetail txDetail, DeviceInfo deviceInfo, SocketTimeout socketTimeout) {
        this.txDetail = txDetail;
        this.deviceInfo = deviceInfo;
        this.socketTimeout = socketTimeout;
    }

    /**
     * TxDetail object
     */
    public static class TxDetail {
        @SerializedName("Tpn")
        private String tpn;

        @SerializedName("DateNTime")
        private String dateNTime;

        /**
         * Primitive ints, here and in DeviceInfo and SocketTimeout, are always written, so a 0 is
         * sent as 0 rather than left out of the JSON.
         */
        @SerializedName("TxType")
        private int txType;

        public TxDetail(String tpn, String dateNTime, int txType) {
            this.tpn = tpn;
            this.dateNTime = dateNTime;
            this.txType = txType;
        }
    }

    /**
     * DeviceInfo object
     */
    public static class DeviceInfo {
        @SerializedName("Type")
        private int type;

        public DeviceInfo(int type) {
            this.type = type;
        }
    }

    /**
     * SocketTimeout object
     */
    public static class SocketTimeout {
        @SerializedName("SocketTimeout")
        private int timeout;

        public SocketTimeout(int timeout) {
            this.timeout = timeout;
        }
    }
}
