/*
 * Wraps one fetched batch of transactions for Gson. The annotated keys data, message, batchNumber
 * and totalTip map onto its four fields, and the accessors only read or write them.
 */
package com.bellera.app.top.business.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TransactionFetchModel implements Serializable {

    @SerializedName("data")
    private ArrayList<Transaction> data;

    @SerializedName("message")
    private String message;

    @SerializedName("batchNumber")
    private String batchNumber;

    /**
     * If the JSON omits totalTip, Gson keeps this 0 because the implicit no-arg constructor runs
     * first, while data, message and batchNumber stay null in the same case.
     */
    @SerializedName("totalTip")
    private double totalTip = 0d;


    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public ArrayList<Transaction> getData() {
        return data;
    }

    public void setData(ArrayList<Transaction> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getTotalTip() {
        return totalTip;
    }

    public void setTotalTip(double totalTip) {
        this.totalTip = totalTip;
    }
}
