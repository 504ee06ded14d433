package com.pelriren.softpos.constants;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card schemes by the contactless kernel that reads them; the id is the kernel identifier the
 * kernel and the terminal configuration use (read from hex by fromHexStr).
 */
public enum CardType implements Parcelable {
    None(0),
    MasterCard(2),
    Visa(3),
    Amex(4),
    JCB(5),
    Discover(6),
    Rupay(13),
    Pure(32),
    GiroCard(42),
    Pagobancomat(43),
    PagobancomatTokenized(44);

    public static final Parcelable.Creator<CardType> CREATOR = new CardTypeParcelCreator();

    private final int id;

    CardType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** An id no kernel has gives None. */
    public static CardType fromId(int id) {
        for (CardType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return None;
    }

    /** Example: "03" gives Visa, "0D" gives Rupay; text that is not hex gives None. */
    public static CardType fromHexStr(String hex) {
        try {
            return fromId(Integer.parseInt(hex, 16));
        } catch (NumberFormatException | NullPointerException e) {
            return None;
        }
    }

    /** The kernel identifier as two hex digits, as the kernel's outcome names it: Visa gives "03". */
    @Override
    public String toString() {
        return String.format("%02X", id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }
}
