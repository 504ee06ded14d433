/*
 * Wraps a list of pre-sale tickets with a status string under the "data" and "status" keys; a
 * missing key gives null data, while an empty JSON array gives an empty list.
 */
package com.bellera.app.top.business.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PreSaleTxnListModel implements Serializable {
    @SerializedName("data")
    private ArrayList<PreSaleTicket> data;
    @SerializedName("status")
    private String status;

    public ArrayList<PreSaleTicket> getData() {return data;}

    public String getStatus() {return status;}

    public void setData(ArrayList<PreSaleTicket> data) {this.data = data;}

    public void setStatus(String status) {this.status = status;}
}
