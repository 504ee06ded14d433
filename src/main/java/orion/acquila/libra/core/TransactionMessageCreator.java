package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a {@link TransactionMessage} from a parcel. */
public class TransactionMessageCreator implements Parcelable.Creator<TransactionMessage> {

    @Override
    public TransactionMessage createFromParcel(Parcel in) {
        return new TransactionMessage(in);
    }

    @Override
    public TransactionMessage[] newArray(int size) {
        return new TransactionMessage[size];
    }
}
