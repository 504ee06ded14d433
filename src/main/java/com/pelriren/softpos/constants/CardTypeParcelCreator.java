/*
 * Recreates CardType values and arrays from a Parcel for Android's Parcelable machinery. Each
 * public method passes a fixed code and its argument to dispatchCreator, which picks a branch from
 * the remainder of that code against a divisor derived from SeededRandom. One branch reads one int
 * from the parcel and maps it through CardType.fromId, and one allocates a CardType array of the
 * given size. The other two re-enter through createCardType and newCardTypeArray, which dispatch
 * again with their own codes.
 */
package com.pelriren.softpos.constants;

import android.os.Parcel;
import android.os.Parcelable;

import orion.acquila.libra.core.SeededRandom;

class CardTypeParcelCreator implements Parcelable.Creator {
    public CardTypeParcelCreator() {}

    // Routes each creator call to its handler by operation code
    private Object dispatchCreator(int op, Object... args) {
        int branch = op % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (branch != 1) {
            if (branch != 2) {
                if (branch != 227) {
                    if (branch != 671) {
                        return null;
                    }
                    return newCardTypeArray((Integer) args[0]);
                }
                return createCardType((Parcel) args[0]);
            }
            return new CardType[((Integer) args[0]).intValue()];
        }
        return CardType.fromId(((Parcel) args[0]).readInt());
    }

    public Object dispatch(int op, Object... args) {
        return dispatchCreator(op, args);
    }

    public CardType[] newCardTypeArray(int size) {
        return (CardType[]) dispatchCreator(8633, size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return dispatchCreator(103799, in);
    }

    @Override
    public Object[] newArray(int size) {
        return (Object[]) dispatchCreator(94379, size);
    }

    public CardType createCardType(Parcel in) {
        return (CardType) dispatchCreator(61651, in);
    }
}
