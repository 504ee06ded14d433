package com.pelriren.softpos.kernel;

/**
 * Result of the contactless kernel for a card read, by the code the kernel reports in its outcome.
 */
public enum KernelResultType {
    EMV_OFFLINE_ACCEPT(1),
    EMV_ONLINE_ACCEPT(2),
    EMV_GO_ONLINE(3),
    EMV_CARD_COMM_ERROR(4),
    EMV_GO_ONLINE_SECONDTAP(5);

    private final int id;

    KernelResultType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** An unknown code gives null. */
    public static KernelResultType fromId(int id) {
        for (KernelResultType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
