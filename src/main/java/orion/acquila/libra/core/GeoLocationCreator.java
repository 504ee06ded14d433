package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoLocationCreator implements Parcelable.Creator<GeoLocation> {

    @Override
    public GeoLocation createFromParcel(Parcel in) {
        return new GeoLocation(in);
    }

    @Override
    public GeoLocation[] newArray(int size) {
        return new GeoLocation[size];
    }
}
