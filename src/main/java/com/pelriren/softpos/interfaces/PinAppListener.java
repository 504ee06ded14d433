package com.pelriren.softpos.interfaces;

/**
 * State of the PIN application during a transaction.
 */
public interface PinAppListener {
    void onPinAppStarting();

    void onPinAppClosed();

    void onPinWrong();
}
