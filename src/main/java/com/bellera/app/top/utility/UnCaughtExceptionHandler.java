/*
 * Hands any throwable that escapes a thread to the listener given at construction and ignores
 * which thread it came from. With a null listener nothing is reported.
 */
package com.bellera.app.top.utility;

import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UnCaughtExceptionListener;

public class UnCaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    UnCaughtExceptionListener unCaughtExceptionListener;

    public UnCaughtExceptionHandler(UnCaughtExceptionListener unCaughtExceptionListener) {
        this.unCaughtExceptionListener = unCaughtExceptionListener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (unCaughtExceptionListener != null) {
            unCaughtExceptionListener.onExceptionCaught(e);
        }
    }
}
