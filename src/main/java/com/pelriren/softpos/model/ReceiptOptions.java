/*
 * Holds four receipt flags that Moshi maps from the JSON keys named in the @Json annotations, and
 * that move between Android components as a Parcel. writeToParcel stores each flag as one byte, 1
 * for true and 0 for false. CREATOR.createFromParcel reads the four bytes back in the same
 * sequence into a fresh instance, so the two methods must always change together.
 */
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
        // Zero tells Android that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order createFromParcel reads them.
        dest.writeByte((byte) (displayReceipt ? 1 : 0));
        dest.writeByte((byte) (sendReceiptWithEmail ? 1 : 0));
        dest.writeByte((byte) (sendReceiptWithSMS ? 1 : 0));
        dest.writeByte((byte) (shareWithQR ? 1 : 0));
    }

    public static final Parcelable.Creator<ReceiptOptions> CREATOR = new Parcelable.Creator<ReceiptOptions>() {
        @Override
        public ReceiptOptions createFromParcel(Parcel in) {
            ReceiptOptions options = new ReceiptOptions();
            // Any nonzero byte reads as true. Since all four flags are the same width, reordering
            // these reads against writeToParcel would silently swap flags rather than fail.
            options.displayReceipt = in.readByte() != 0;
            options.sendReceiptWithEmail = in.readByte() != 0;
            options.sendReceiptWithSMS = in.readByte() != 0;
            options.shareWithQR = in.readByte() != 0;
            return options;
        }

        @Override
        public ReceiptOptions[] newArray(int size) {
            // The Parcel machinery fills this array, which starts out with every slot null.
            return new ReceiptOptions[size];
        }
    };
}
