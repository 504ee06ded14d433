/*
 * Carries the outcome of a cardless transaction: a refusal code, a transaction identifier and a
 * map of custom message strings. It implements Android's Parcelable so the two strings can be
 * written to a Parcel and rebuilt from one.
 */
package com.pelriren.softpos.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class CardlessTransactionResult implements Parcelable {
    private String refusalCode;
    private String transactionId;

    private Map<String, String> customMessage;


    /**
     * Both strings start as null, so a fresh result has neither a refusal code nor a transaction
     * id.
     */
    public CardlessTransactionResult() {
        this.refusalCode = null;
        this.transactionId = null;
    }

    /**
     * Reads in the same order writeToParcel writes, refusal code first and then transaction id;
     * changing only one side's order would swap the two values.
     */
    public CardlessTransactionResult(Parcel in) {
        refusalCode = in.readString();
        transactionId = in.readString();
    }

    /**
     * Android calls this creator to rebuild single instances and arrays when unmarshalling from a
     * Parcel.
     */
    public static final Creator<CardlessTransactionResult> CREATOR = new Creator<CardlessTransactionResult>() {
        @Override
        public CardlessTransactionResult createFromParcel(Parcel in) {
            return new CardlessTransactionResult(in);
        }

        @Override
        public CardlessTransactionResult[] newArray(int size) {
            return new CardlessTransactionResult[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(refusalCode);
        dest.writeString(transactionId);
    }

    public Map<String, String> getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(Map<String, String> customMessage) {
        this.customMessage = customMessage;
    }

    public void setRefusalCode(String code) {
        this.refusalCode = code;
    }

    public String getRefusalCode() {
        return this.refusalCode;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(String value) {
        this.transactionId = value;
    }
}
