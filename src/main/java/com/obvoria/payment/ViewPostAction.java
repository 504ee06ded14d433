/*
 * Runnable whose three stored objects are cast on run() to the types needed by one of two static
 * calls, so a caller must supply objects matching the mode or get a ClassCastException.
 */
package com.obvoria.payment;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.obvoria.payment.TTPApplication.SdkActivityTracker;

/**
 * Mode 0 runs the tip "next" click on an activity; other modes dismiss the payment overlay
 * from a view group.
 */
public final class ViewPostAction implements Runnable {
    public final int mode;

    /**
     * Typed as KeyEvent.Callback, which both Activity and View implement, so one field can carry
     * either the activity for mode 0 or the ViewGroup for other modes.
     */
    public final KeyEvent.Callback view;
    public final Object primary;
    public final Object secondary;

    public ViewPostAction(KeyEvent.Callback callback, Object first, Object second, int i) {
        mode = i;
        view = callback;
        primary = first;
        secondary = second;
    }

    @Override
    public final void run() {
        // Mode 0 expects primary to be the tracker and secondary a String; other modes expect a
        // PaymentOverlayView and a KioskUi.
        switch (mode) {
            case 0:
                SdkActivityTracker.invoke$runTipNextClick((Activity) view, (SdkActivityTracker) primary, (String) secondary);
                break;
            default:
                TTPApplication.Companion.dismissPreviewOverlay((ViewGroup) view, (PaymentOverlayView) primary, (KioskUi) secondary);
                break;
        }
    }
}
