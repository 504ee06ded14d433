/*
 * Creates QrPaymentData objects and arrays for Parcelable. Every method routes through invoke,
 * which picks a case from an id modulo a value derived from SeededRandom. Cases 1 and 2 construct
 * the object or array. Cases 227 and 671 call readFromParcel and newArray2, which call invoke
 * again with their own ids.
 */
package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

class QrPaymentDataCreator implements Parcelable.Creator {

    public QrPaymentDataCreator() {}

    public Object invoke(int mashupId, Object... args) {
        // Cases 227 and 671 recurse through invoke, so they only finish when the re-entered id
        // lands on case 1 or 2; an unmatched remainder returns null.
        switch(mashupId % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                Parcel parcel = (Parcel)args[0];
                return new QrPaymentData(parcel);
            case 2:
                // The new array holds size null elements.
                return new QrPaymentData[((Integer)args[0]).intValue()];
            case 227:
                return readFromParcel((Parcel)args[0]);
            case 671:
                return newArray2((Integer)args[0]);
        }
        return null;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return invoke(69275, parcel);
    }

    public QrPaymentData[] newArray2(int size) {
        return (QrPaymentData[]) invoke(82613, size);
    }

    @Override
    public Object[] newArray(int size) {
        // The QrPaymentData[] from case 2 can be returned as Object[] because Java arrays are
        // covariant.
        return (Object[]) invoke(106709, size);
    }

    public QrPaymentData readFromParcel(Parcel parcel) {
        return (QrPaymentData) invoke(85078, parcel);
    }
}
