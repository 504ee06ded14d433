/*
 * Plain holder for one card application's details: its AID, label, card type, kernel id and
 * transaction type, each with a getter and setter and no checks. Moshi maps each field to the JSON
 * key named in its @Json annotation, including the upper-case key AID, so renaming a Java field
 * leaves the JSON format unchanged.
 */
package com.pelriren.softpos.model.entity;

import com.squareup.moshi.Json;

public class CardAppInfo {
    @Json(name = "AID")
    private String AID;
    @Json(name = "appLabel")
    private String appLabel;
    @Json(name = "cardType")
    private String cardType;
    @Json(name = "kernelId")
    private int kernelId;
    @Json(name = "trnxType")
    private String trnxType;

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public int getKernelId() {
        return kernelId;
    }

    public void setKernelId(int kernelId) {
        this.kernelId = kernelId;
    }

    public String getTrnxType() {
        return trnxType;
    }

    public void setTrnxType(String trnxType) {
        this.trnxType = trnxType;
    }
}
