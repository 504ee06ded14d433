package com.pelriren.softpos.constants;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Transaction currencies by their ISO 4217 numeric code as the card terminal data holds it
 * (tag 5F2A as four hex digits, e.g. "0978").
 */
public enum CurrencyCode implements Parcelable {
    EUR("0978"),
    USD("0840"),
    GBP("0826"),
    TRY("0949"),
    INR("0356");

    public static final Parcelable.Creator<CurrencyCode> CREATOR = new CurrencyCodeParcelCreator();

    private final String code;

    CurrencyCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** A code no currency here has gives null, so callers fall back to their default. */
    public static CurrencyCode fromCode(String code) {
        for (CurrencyCode currency : values()) {
            if (currency.code.equalsIgnoreCase(code)) {
                return currency;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
    }
}
