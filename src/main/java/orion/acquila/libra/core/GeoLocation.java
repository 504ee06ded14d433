/*
 * Holds an optional latitude and longitude as nullable Doubles, mapped to JSON keys through
 * Moshi's @Json and passed between Android components as a Parcelable. Accessors and Parcelable
 * methods send selector codes to dispatchPrivate, which chooses a case by the remainder against a
 * SeededRandom-derived value. In parcel form, each coordinate is a presence byte (zero for null)
 * followed by the double only when that byte is nonzero. The constructor reads them back in the
 * same latitude-then-longitude order.
 */
package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class GeoLocation implements Parcelable {
    @Json(name = "latitude")
    private Double latitude = null;
    @Json(name = "longitude")
    private Double longitude = null;

    public GeoLocation() {
    }

    /**
     * Example: latitude 1.5 with a null longitude parcels as byte 1, double 1.5, byte 0. Reading
     * that back here restores longitude as null, not 0.0.
     */
    public GeoLocation(Parcel in) {
        if (in.readByte() == 0) {
            latitude = null;
        } else {
            latitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            longitude = null;
        } else {
            longitude = in.readDouble();
        }
    }

    public static final Parcelable.Creator<GeoLocation> CREATOR = new GeoLocationCreator();

    public Double getLatitude() {
        return (Double) dispatchPrivate(107272);
    }

    public void setLatitude(Double latitude) {
        dispatchPrivate(101109, latitude);
    }

    public Double getLongitude() {
        return (Double) dispatchPrivate(23429);
    }

    public void setLongitude(Double longitude) {
        dispatchPrivate(97411, longitude);
    }

    @Override
    public int describeContents() {
        return (Integer) dispatchPrivate(100125);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dispatchPrivate(110959, dest, flags);
    }

    private Object dispatchPrivate(int cp, Object... args) {
        switch (cp % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 252: {
                return 0;
            }
            case 1: {
                return latitude;
            }

            case 2: {
                return longitude;
            }

            case 3: {
                latitude = (Double) args[0];
                break;
            }
            case 4: {
                longitude = (Double) args[0];
                break;
            }
            // Only dest is taken from args; the flags value is not used. A null coordinate writes
            // just its zero byte, so the parcel length varies between 2 and 18 bytes.
            case 1222: {
                Parcel dest = (Parcel) args[0];
                if (latitude == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeDouble(latitude);
                }
                if (longitude == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeDouble(longitude);
                }
                break;
            }
        }
        return null;
    }

    public Object dispatch(int cp, Object... args) {
        return dispatchPrivate(cp, args);
    }

}
