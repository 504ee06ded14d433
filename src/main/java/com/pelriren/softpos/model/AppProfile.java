/*
 * Groups the receipt, tip, menu and app-to-app option blocks and two integer settings into one
 * profile. Moshi maps the JSON keys named on the fields to these values, and the profile is passed
 * between Android components as a Parcelable. writeToParcel writes the four nested blocks as
 * Parcelables of their own, followed by the two ints. The Parcel constructor must read them back
 * in exactly that order. Any change to one method's sequence has to be made in the other.
 */
package com.pelriren.softpos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

@Json(name = "appProfile")
public class AppProfile implements Parcelable
{

    @Json(name = "receiptOptions")
    private ReceiptOptions receiptOptions;

    @Json(name = "tipOptions")
    private TipOptions tipOptions;

    @Json(name = "menuOptions")
    private MenuOptions menuOptions;

    @Json(name = "app2AppConfigurations")
    private App2AppConfigurations app2AppConfigurations;

    /**
     * The initializer runs in both constructors, but the Parcel constructor then overwrites it. So
     * -1 stays only on a profile built with the no-argument constructor, unless JSON or the setter
     * replaces it.
     */
    @Json(name = "paymentOptionsFlag")
    private int paymentOptionsFlag = -1;

    @Json(name = "receiptButtonsPermission")
    private int receiptButtonsPermission = -1;

    public ReceiptOptions getReceiptOptions() {
        return receiptOptions;
    }

    public void setReceiptOptions(ReceiptOptions receiptOptions) {
        this.receiptOptions = receiptOptions;
    }

    public TipOptions getTipOptions() {
        return tipOptions;
    }

    public void setTipOptions(TipOptions tipOptions) {
        this.tipOptions = tipOptions;
    }

    public MenuOptions getMenuOptions() {
        return menuOptions;
    }

    public void setMenuOptions(MenuOptions menuOptions) {
        this.menuOptions = menuOptions;
    }

    public App2AppConfigurations getApp2AppConfigurations() {
        return app2AppConfigurations;
    }

    public void setApp2AppConfigurations(App2AppConfigurations app2AppConfigurations) {
        this.app2AppConfigurations = app2AppConfigurations;
    }

    public int getPaymentOptionsFlag() {
        return paymentOptionsFlag;
    }

    public void setPaymentOptionsFlag(int paymentOptionsFlag) {
        this.paymentOptionsFlag = paymentOptionsFlag;
    }

    public int getReceiptButtonsPermission() {
        return receiptButtonsPermission;
    }

    public void setReceiptButtonsPermission(int receiptButtonsPermission) {
        this.receiptButtonsPermission = receiptButtonsPermission;
    }

    /**
     * Each block is read with its own class's loader so that its CREATOR can be located. A block
     * that was written as null comes back as null. The two ints must follow the four blocks, as
     * they do on the write side.
     */
    public AppProfile(Parcel parcel)
    {
        this.receiptOptions = parcel.readParcelable(ReceiptOptions.class.getClassLoader());
        this.tipOptions = parcel.readParcelable(TipOptions.class.getClassLoader());
        this.menuOptions = parcel.readParcelable(MenuOptions.class.getClassLoader());
        this.app2AppConfigurations = parcel.readParcelable(App2AppConfigurations.class.getClassLoader());
        this.paymentOptionsFlag = parcel.readInt();
        this.receiptButtonsPermission = parcel.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * A null block is allowed here, because writeParcelable records a null marker in its place and
     * readParcelable turns that marker back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(receiptOptions, flags);
        dest.writeParcelable(tipOptions, flags);
        dest.writeParcelable(menuOptions, flags);
        dest.writeParcelable(app2AppConfigurations, flags);
        dest.writeInt(paymentOptionsFlag);
        dest.writeInt(receiptButtonsPermission);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this one is
     * spelled out. It gives callers a way to build an empty profile in which both ints start at
     * -1.
     */
    public AppProfile()
    {
    }

    /**
     * Android looks up this public static field by name to recreate profiles and profile arrays
     * from a parcel.
     */
    public static final Parcelable.Creator<AppProfile> CREATOR = new Parcelable.Creator<AppProfile>()
    {
        public AppProfile createFromParcel(Parcel in)
        {
            return new AppProfile(in);
        }

        public AppProfile[] newArray(int size)
        {
            return new AppProfile[size];
        }
    };

}
