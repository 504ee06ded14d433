package orion.acquila.libra.core;

import android.os.Parcelable;

class ResultParcelCreator implements Parcelable.Creator {

    public ResultParcelCreator() {}

    /**
     * Dispatches the creator's operations by action code.
     *
     * @param action the action code selecting the operation.
     * @param params operation-specific parameters (a parcel or an array size).
     * @return the result of the selected operation, or null for an unknown code.
     */
    private Object dispatch(final int action, final Object... params) {
        switch (action % (RuntimeKey.value() ^ 0xf9edff39)) {

            case 671:
                return this.newTypedArray(((Integer) params[0]).intValue());

            case 227:
                return this.readFromParcel((android.os.Parcel) params[0]);

            case 1:
                android.os.Parcel source = (android.os.Parcel) params[0];
                return new TransactionData(source);

            case 2:
                return new TransactionData[((Integer) params[0]).intValue()];

        }

        return null;

    }

    public Object invoke(final int action, final Object... params) {
        return this.dispatch(action, params);
    }

    public TransactionData readFromParcel(android.os.Parcel source) {
        return (TransactionData) this.dispatch(99874, source);
    }

    @Override
    public Object createFromParcel(android.os.Parcel source) {
        return this.dispatch(28586, source);
    }

    @Override
    public Object[] newArray(final int size) {
        return (Object[]) this.dispatch(20399, size);
    }

    public TransactionData[] newTypedArray(final int size) {
        return (TransactionData[]) this.dispatch(13565, size);
    }

}
