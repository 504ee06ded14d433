package com.bellera.app.top.business.webservice;

import com.google.gson.annotations.SerializedName;

/**
 * Status Check Transaction Response Model
 */
public class StatusCheckResponse {

    @SerializedName("rrn")
    private String rrn;

    @SerializedName("rspcode")
    private String rspcode;

    /**
     * The key is mixed case with an underscore, "Rsp_Msg", unlike "rspcode".
     */
    @SerializedName("Rsp_Msg")
    private String rspMsg;

    @SerializedName("unique_TxnId")
    private String uniqueTxnId;

    // Getters
    public String getRrn() {
        return rrn;
    }

    public String getRspcode() {
        return rspcode;
    }

    public String getRspMsg() {
        return rspMsg;
    }

    public String getUniqueTxnId() {
        return uniqueTxnId;
    }

    /**
     * Checks if status check was successful
     * @return true if rspcode is "00"
     */
    public boolean isSuccessful() {
        // Only the exact string "00" passes. null, "0" and " 00" all fail. Calling equals on the
        // literal avoids an NPE when rspcode is null.
        return "00".equals(rspcode);
    }
}
