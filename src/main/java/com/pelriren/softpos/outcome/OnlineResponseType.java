package com.pelriren.softpos.outcome;

/**
 * Online response data the kernel's outcome expects back (EMV outcome "Online Response Data").
 */
public enum OnlineResponseType {
    EMV_DATA(0),
    ANY(1),
    NA(2);

    public final int code;

    OnlineResponseType(int code) {
        this.code = code;
    }
}
