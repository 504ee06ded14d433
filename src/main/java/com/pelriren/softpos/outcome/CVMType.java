package com.pelriren.softpos.outcome;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cardholder verification the kernel's outcome asks for (EMV outcome parameter "CVM"); the kernel
 * reports it by its value, which is also its position here.
 */
public enum CVMType implements Parcelable {
    CVM_type_NoCVM(0),
    CVM_type_Signature(1),
    CVM_type_OnlinePin(2),
    CVM_type_ConfirmationCodeVerified(3),
    CVM_type_NA(4);

    public static final Parcelable.Creator<CVMType> CREATOR = new Parcelable.Creator<CVMType>() {
        @Override
        public CVMType createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public CVMType[] newArray(int size) {
            return new CVMType[size];
        }
    };

    public final int value;

    CVMType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }
}
