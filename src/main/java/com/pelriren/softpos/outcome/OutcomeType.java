package com.pelriren.softpos.outcome;

/**
 * Status of the kernel's outcome (EMV outcome parameter "Status"), by its code.
 */
public enum OutcomeType {
    APPROVED(0),
    DECLINED(1),
    ONLINE_REQUEST(2),
    END_APPLICATION(3),
    SELECT_NEXT(4),
    TRY_ANOTHER_INTERFACE(5),
    TRY_AGAIN(6),
    NA(7);

    public final int code;

    OutcomeType(int code) {
        this.code = code;
    }
}
