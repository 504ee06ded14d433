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
        // No fields are written to the parcel.
    }

}
