package com.pelriren.softpos.interfaces;

/**
 * End of an input the SDK asked for inside a transaction (PIN entry).
 */
public interface InternalInputListener {
    void onInputCompleted();

    void onTimeoutOrCancelled();
}
