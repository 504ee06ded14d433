/*
 * Models a Gson-mapped response of a status string plus a nested StatusData under data; neither
 * field carries @Expose, so a Gson instance that requires @Expose would skip both.
 */
package com.bellera.app.top.business.models.qr_code;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusCheck implements Serializable {

    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private StatusData data;


    public StatusData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }


    public void setData(StatusData data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
