package com.pelriren.softpos.kernel;

/** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
public final class BeepType {
    private BeepType() {
    }

    public static int FAIL;
}
