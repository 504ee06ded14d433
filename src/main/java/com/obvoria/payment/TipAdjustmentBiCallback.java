/*
 * Two-argument function that forwards its arguments as Strings, after the stored manager and tip
 * callback, to TTPManager.tipAdjustmentsBi and returns its result, with mode 0 and every other
 * mode making the identical call.
 */
package com.obvoria.payment;

import com.obvoria.payment.TTPManager.TipCallback;

import kotlin.jvm.functions.Function2;

public final class TipAdjustmentBiCallback implements Function2 {
    public final int mode;
    public final TTPManager manager;
    public final TipCallback callback;

    public TipAdjustmentBiCallback(TTPManager ttpManager, TipCallback tipCallback, int i) {
        mode = i;
        manager = ttpManager;
        callback = tipCallback;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // A null argument casts without error and reaches tipAdjustmentsBi as null.
        switch (mode) {
            case 0:
                return TTPManager.tipAdjustmentsBi(manager, callback, (String) first, (String) second);
            default:
                return TTPManager.tipAdjustmentsBi(manager, callback, (String) first, (String) second);
        }
    }
}
