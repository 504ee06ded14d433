package com.pelriren.softpos.constants;

/**
 * Transaction types with their EMV transaction type value (tag 9C). Sale and services are both
 * purchases (00), so a value read back gives SALE.
 */
public enum TransactionType {
    SALE(0x00),
    SERVICES(0x00),
    REFUND(0x20),
    NOT_AVAILABLE(-1);

    private final int value;

    TransactionType(int value) {
        this.value = value;
    }

    public int getId() {
        return value;
    }

    public int getValue() {
        return value;
    }

    /** Two hex digits, e.g. "20" for REFUND; NOT_AVAILABLE gives "". */
    public String toValueStr() {
        return this == NOT_AVAILABLE ? "" : String.format("%02X", value);
    }

    public static TransactionType fromId(int id) {
        for (TransactionType type : values()) {
            if (type.value == id) {
                return type;
            }
        }
        return NOT_AVAILABLE;
    }

    public static TransactionType fromHexStr(String hex) {
        try {
            return fromId(Integer.parseInt(hex, 16));
        } catch (NumberFormatException | NullPointerException e) {
            return NOT_AVAILABLE;
        }
    }
}
