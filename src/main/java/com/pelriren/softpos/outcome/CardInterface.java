package com.pelriren.softpos.outcome;

/**
 * Interface the kernel's outcome prefers when the card must be read another way.
 */
public enum CardInterface {
    CONTACT_CHIP(0),
    MAGSTRIPE(1),
    NA(2);

    public final int i;

    CardInterface(int i) {
        this.i = i;
    }
}
