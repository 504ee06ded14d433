/*
 * Carries tip settings: two visibility flags and four integer tip percentages, mapped to JSON keys
 * by Moshi and moved between Android components as a Parcel. The only constructor reads from a
 * Parcel, and CREATOR hands each incoming parcel to it. writeToParcel writes the same six fields
 * in the same order, two single bytes followed by four ints, so the reads and writes must stay in
 * step.
 */
package com.pelriren.softpos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class TipOptions implements Parcelable {
    @Json(name = "percentageTipIsVisible")
    private boolean percentageTipIsVisible;
    @Json(name = "amountTipIsVisible")
    private boolean amountTipIsVisible;
    @Json(name = "tipPercentage1")
    private int tipPercentage1;
    @Json(name = "tipPercentage2")
    private int tipPercentage2;
    @Json(name = "tipPercentage3")
    private int tipPercentage3;
    @Json(name = "tipPercentage4")
    private int tipPercentage4;

    /**
     * Reads fields in exactly the order writeToParcel writes them: the two flags as bytes, where
     * any nonzero value means true, then the four percentages as ints. Changing the order on only
     * one side would mix up the fields.
     */
    public TipOptions(Parcel in) {
        percentageTipIsVisible = in.readByte() != 0;
        amountTipIsVisible = in.readByte() != 0;
        tipPercentage1 = in.readInt();
        tipPercentage2 = in.readInt();
        tipPercentage3 = in.readInt();
        tipPercentage4 = in.readInt();
    }

    public static final Creator<TipOptions> CREATOR = new Creator<TipOptions>() {
        @Override
        public TipOptions createFromParcel(Parcel in) {
            return new TipOptions(in);
        }

        @Override
        public TipOptions[] newArray(int size) {
            return new TipOptions[size];
        }
    };

    public boolean getPercentageTipIsVisible() {
        return percentageTipIsVisible;
    }

    private void setPercentageTipIsVisible(boolean percentageTipIsVisible) {
        this.percentageTipIsVisible = percentageTipIsVisible;
    }

    public boolean getAmountTipIsVisible() {
        return amountTipIsVisible;
    }

    private void setAmountTipIsVisible(boolean amountTipIsVisible) {
        this.amountTipIsVisible = amountTipIsVisible;
    }

    public int getTipPercentage1() {
        return tipPercentage1;
    }

    public void setTipPercentage1(int tipPercentage1) {
        this.tipPercentage1 = tipPercentage1;
    }

    public int getTipPercentage2() {
        return tipPercentage2;
    }

    public void setTipPercentage2(int tipPercentage2) {
        this.tipPercentage2 = tipPercentage2;
    }

    public int getTipPercentage3() {
        return tipPercentage3;
    }

    public void setTipPercentage3(int tipPercentage3) {
        this.tipPercentage3 = tipPercentage3;
    }

    public int getTipPercentage4() {
        return tipPercentage4;
    }

    public void setTipPercentage4(int tipPercentage4) {
        this.tipPercentage4 = tipPercentage4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte, 1 for true and 0 for false. For example, the values true,
        // false, 10, 15, 20 and 25 are written as the bytes 1 and 0, then the ints 10, 15, 20 and
        // 25.
        dest.writeByte((byte) (percentageTipIsVisible ? 1 : 0));
        dest.writeByte((byte) (amountTipIsVisible ? 1 : 0));
        dest.writeInt(tipPercentage1);
        dest.writeInt(tipPercentage2);
        dest.writeInt(tipPercentage3);
        dest.writeInt(tipPercentage4);
    }
}
