/*
 * Holds three boolean switches that Moshi fills from the JSON keys named on each field, and
 * carries them between Android components as a Parcelable. Each switch is packed into one byte,
 * and the parcel constructor reads the bytes in the order writeToParcel writes them.
 */
package com.pelriren.softpos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class App2AppConfigurations implements Parcelable
{

    @Json(name = "allowStandAlone")
    private boolean allowStandAlone;

    @Json(name = "autoReceipt")
    private boolean autoReceipt;

    @Json(name = "app2appIntegration")
    private boolean app2appIntegration;

    public App2AppConfigurations() {
    }

    /**
     * A parcel carries no field names, so this must read the bytes in the same order writeToParcel
     * writes them; any nonzero byte becomes true.
     */
    protected App2AppConfigurations(Parcel in) {
        allowStandAlone = in.readByte() != 0;
        autoReceipt = in.readByte() != 0;
        app2appIntegration = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name when it unmarshals the class from a parcel,
     * and it builds arrays of it through newArray.
     */
    public static final Creator<App2AppConfigurations> CREATOR = new Creator<App2AppConfigurations>() {
        @Override
        public App2AppConfigurations createFromParcel(Parcel in) {
            return new App2AppConfigurations(in);
        }

        @Override
        public App2AppConfigurations[] newArray(int size) {
            return new App2AppConfigurations[size];
        }
    };

    private void setAllowStandAlone(boolean allowStandAlone) {
        this.allowStandAlone = allowStandAlone;
    }

    public boolean isAllowStandAlone() {
        return allowStandAlone;
    }

    private void setAutoReceipt(boolean autoReceipt) {
        this.autoReceipt = autoReceipt;
    }

    public boolean isAutoReceipt() {
        return autoReceipt;
    }

    private void setApp2appIntegration(boolean app2appIntegration) {
        this.app2appIntegration = app2appIntegration;
    }

    public boolean isApp2appIntegration() {
        return app2appIntegration;
    }

    @Override
    public int describeContents()
    {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Fields are written in the order the parcel constructor reads them.
        dest.writeByte((byte) (allowStandAlone ? 1 : 0));
        dest.writeByte((byte) (autoReceipt ? 1 : 0));
        dest.writeByte((byte) (app2appIntegration ? 1 : 0));
    }

}
