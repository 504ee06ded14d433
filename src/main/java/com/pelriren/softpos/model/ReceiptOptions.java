package com.pelriren.softpos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class ReceiptOptions implements Parcelable {
    @Json(name = "displayReceipt")
    private boolean displayReceipt;
    @Json(name = "sendReceiptWithEmail")
    private boolean sendReceiptWithEmail;
    @Json(name = "sendReceiptWithSMS")
    private boolean sendReceiptWithSMS;
    @Json(name = "shareWithQR")
    private boolean shareWithQR;

    public boolean getDisplayReceipt() {
        return displayReceipt;
    }

    public void setDisplayReceipt(boolean displayReceipt) {
        this.displayReceipt = displayReceipt;
    }

    public boolean getSendReceiptWithEmail() {
        return sendReceiptWithEmail;
    }

    public void setSendReceiptWithEmail(boolean sendReceiptWithEmail) {
        this.sendReceiptWithEmail = sendReceiptWithEmail;
    }

    public boolean getSendReceiptWithSMS() {
        return sendReceiptWithSMS;
    }

    public void setSendReceiptWithSMS(boolean sendReceiptWithSMS) {
        this.sendReceiptWithSMS = sendReceiptWithSMS;
    }

    public boolean getShareWithQR() {
        return shareWithQR;
    }

    public void setShareWithQR(boolean shareWithQR) {
        this.shareWithQR = shareWithQR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields are written to the parcel.
    }
}
