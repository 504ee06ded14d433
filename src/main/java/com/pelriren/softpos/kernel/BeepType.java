package com.pelriren.softpos.kernel;

/**
 * Tone the kernel asks the app to play at the end of a card read.
 */
public enum BeepType {
    SUCCESS,
    FAIL
}
