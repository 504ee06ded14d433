/*
 * Implements Parcelable.Creator by routing each call through dispatch2, which picks a case from an
 * op code modulo a divisor mixed from SeededRandom.
 */
package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelCreator2 implements Parcelable.Creator {
    public ParcelCreator2() {}

    /**
     * Cases 227 and 671 re-enter through public methods with new codes, so their result depends on
     * that code's remainder.
     */
    private Object dispatch2(int op, Object... args) {
        switch (op % (0xf9edff39 ^ SeededRandom.getIntValue())) {
            // args[0] must be a Parcel, or the cast throws ClassCastException.
            case 1: return new TransactionMessage((Parcel) args[0]);
            case 227: return readTransactionMessage((Parcel) args[0]);
            // A negative size throws NegativeArraySizeException.
            case 2: return new TransactionMessage[(Integer) args[0]];
            case 671: return newTransactionMessageArray((Integer) args[0]);
            default: return null;
        }
    }

    public Object dispatch(int op, Object... args) {
        return dispatch2(op, args);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return dispatch2(5159, parcel);
    }

    public TransactionMessage[] newTransactionMessageArray(int size) {
        return (TransactionMessage[]) dispatch2(0x1646c, size);
    }

    @Override
    public Object[] newArray(int size) {
        return (Object[]) dispatch2(0x15896, size);
    }

    public TransactionMessage readTransactionMessage(Parcel parcel) {
        return (TransactionMessage) dispatch2(0x1d803, parcel);
    }
}
