/*
 * Wraps a single pre-sale ticket with a status string, as Gson reads the "data" and "status" keys
 * of a response; data is null if that key is absent.
 */
package com.bellera.app.top.business.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreSaleTxnFetchModel implements Serializable {
    @SerializedName("data")
    private PreSaleTicket data;
    @SerializedName("status")
    private String status;

    public PreSaleTicket getData() {return data;}

    public String getStatus() {return status;}

    public void setData(PreSaleTicket data) {this.data = data;}

    public void setStatus(String status) {this.status = status;}
}
