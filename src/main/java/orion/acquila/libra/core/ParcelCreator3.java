/*
 * A Parcelable.Creator that builds CertificateBundle objects and arrays from an Android Parcel.
 * Each public method passes a constant to dispatch, which picks its case from that constant modulo
 * a value that SeedGenerator computes on every call. A remainder that matches no case returns
 * null, so createFromParcel and newArray can return null.
 */
package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelCreator3 implements Parcelable.Creator {

    public ParcelCreator3() {}

    private Object dispatch(int _op, Object... _args) {
        switch (_op % (SeedGenerator.nextInt() ^ 0xf9edff39)) {
            case 1:
                return new CertificateBundle((Parcel) _args[0]);
            case 2:
                // The varargs call boxed the size, and it is unboxed here. A negative size throws
                // NegativeArraySizeException.
                return new CertificateBundle[((Integer) _args[0]).intValue()];
            case 227:
                return readFromParcel((Parcel) _args[0]);
            case 671:
                return newTypedArray(((Integer) _args[0]).intValue());
            default:
                return null;
        }
    }

    public Object invoke(int _op, Object... _args) {
        return dispatch(_op, _args);
    }

    public CertificateBundle[] newTypedArray(int size) {
        return (CertificateBundle[]) dispatch(0x142B5, size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return dispatch(0x82EE, source);
    }

    @Override
    public Object[] newArray(int size) {
        return (Object[]) dispatch(0x4FAF, size);
    }

    public CertificateBundle readFromParcel(Parcel source) {
        return (CertificateBundle) dispatch(0x108E8, source);
    }
}
