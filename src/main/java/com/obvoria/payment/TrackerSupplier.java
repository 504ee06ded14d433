/*
 * Deferred call with no captured state, where only mode picks which static tracker call runs when
 * invoke is called.
 */
package com.obvoria.payment;

import com.obvoria.payment.TTPApplication.SdkActivityTracker;

import com.obvoria.payment.BackCallback;

/** Returns the result of one of four SdkActivityTracker calls, selected by {@code mode}. */
public final class TrackerSupplier implements BackCallback {
    public final int mode;

    public TrackerSupplier(int i) {
        mode = i;
    }

    @Override
    public final Object invoke() {
        boolean result;
        // Modes 0 and 1 return their call's result directly; modes 2 and 3 get a primitive boolean
        // that is boxed before it is returned.
        switch (mode) {
            case 0:
                return SdkActivityTracker.customTipOverlayDismissed();
            case 1:
                return SdkActivityTracker.unitAction();
            case 2:
                result = SdkActivityTracker.refreshOverlayFromSdkViews();
                break;
            default:
                result = SdkActivityTracker.shouldAskCancelFromBackKey();
                break;
        }
        // Boolean.valueOf returns the cached TRUE or FALSE instance instead of allocating a new
        // object.
        return Boolean.valueOf(result);
    }
}
