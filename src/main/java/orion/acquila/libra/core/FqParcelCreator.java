package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes PinPayload objects from a Parcel. */
public class FqParcelCreator implements Parcelable.Creator<PinPayload> {
    @Override
    public PinPayload createFromParcel(Parcel in) {
        return new PinPayload(in);
    }

    @Override
    public PinPayload[] newArray(int size) {
        return new PinPayload[size];
    }
}
