/*
 * Wraps a JSON reply made of a status string and a data object, which Gson parses into a
 * SendPaymentLink.
 */
package com.bellera.app.top.business.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SentLinkTxnFetchModel implements Serializable {

    @SerializedName("status")
    private String status;

    /**
     * Null when the reply has no data key or carries JSON null, so check it before use.
     */
    @SerializedName("data")
    private SendPaymentLink data;

    // Getters and Setters
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SendPaymentLink getData() {
        return data;
    }

    public void setData(SendPaymentLink data) {
        this.data = data;
    }


}
