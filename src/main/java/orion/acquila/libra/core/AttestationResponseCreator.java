/*
 * Builds AttestationResponse objects and arrays for the Android Parcelable mechanism. Each public
 * entry point forwards a fixed code and its argument to one private dispatcher. The dispatcher
 * reduces the code modulo a value computed at run time from SeededRandom and runs the case the
 * remainder lands on. The cases construct from a Parcel, allocate an array, or re-enter
 * readFromParcel or createArray.
 */
package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link android.os.Parcelable.Creator} for {@link AttestationResponse}. Provides instances via
 * {@link #readFromParcel(Parcel)}, {@link #newArray(int)}, and {@link #createArray(int)},
 * delegating to the Parcel constructor of {@link AttestationResponse}.
 */
class AttestationResponseCreator implements Parcelable.Creator {
    public AttestationResponseCreator() {
    }

    private Object dispatchCreator(int typeCode, Object... args) {
        // A remainder that matches no case yields null, so a caller that casts the result gets
        // null rather than an exception.
        switch(typeCode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return new AttestationResponse((Parcel)args[0]);
            case 2:
                return new AttestationResponse[(int)args[0]];
            case 227:
                return readFromParcel((Parcel)args[0]);
            case 671:
                return createArray((int)args[0]);
            default:
                return null;
        }
    }

    public Object callDispatch(int typeCode, Object... args) {
        return dispatchCreator(typeCode, args);
    }

    @Override
    public Object createFromParcel(Parcel parcel ) {
        return dispatchCreator(86537, parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return (Object[])dispatchCreator(100544, size);
    }

    public AttestationResponse readFromParcel(Parcel source) {
        return (AttestationResponse)dispatchCreator(56719, source);
    }

    public AttestationResponse[] createArray(int size) {
        return (AttestationResponse[])dispatchCreator(19730, size);
    }
}
