/*
 * Holds a payment status reply: Gson fills status and data from the JSON keys of those names, and
 * the caller can attach a ConnectionError.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result;

import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ConnectionError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HppResultRespData {

    @SerializedName("data")
    @Expose
    private RespData data = null;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Has no SerializedName or Expose, so a Gson set to require Expose leaves it null; it is
     * filled through setConnectionError.
     */
    private ConnectionError connectionError = null;

    public ConnectionError getConnectionError() {
        return connectionError;
    }

    public RespData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setConnectionError(ConnectionError connectionError) {
        this.connectionError = connectionError;
    }

    public void setData(RespData data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
