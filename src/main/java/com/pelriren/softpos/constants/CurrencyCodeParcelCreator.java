/*
 * Recreates CurrencyCode values by reading one string from the parcel and mapping it through
 * CurrencyCode.fromCode; new arrays start with null elements.
 */
package com.pelriren.softpos.constants;

import android.os.Parcel;
import android.os.Parcelable;

class CurrencyCodeParcelCreator implements Parcelable.Creator<CurrencyCode> {
    public CurrencyCodeParcelCreator() {}

    @Override
    public CurrencyCode createFromParcel(Parcel parcel) {
        return CurrencyCode.fromCode(parcel.readString());
    }

    @Override
    public CurrencyCode[] newArray(int size) {
        return new CurrencyCode[size];
    }
}
