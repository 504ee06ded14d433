/*
 * Two-argument function that casts both arguments to String and passes them, after the stored
 * manager and settlement callback, to TTPManager.showBatchBi, returning its result; both modes
 * make this same call, so a non-String argument throws ClassCastException whichever mode is set.
 */
package com.obvoria.payment;

import com.obvoria.payment.TTPManager.SettlementCallback;

import kotlin.jvm.functions.Function2;

public final class SettlementBiCallback implements Function2 {
    public final int mode;
    public final TTPManager manager;
    public final SettlementCallback callback;

    public SettlementBiCallback(TTPManager ttpManager, SettlementCallback settlementCallback, int i) {
        mode = i;
        manager = ttpManager;
        callback = settlementCallback;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (mode) {
            case 0:
                return TTPManager.showBatchBi(
                        manager, callback, (String) first, (String) second);
            default:
                return TTPManager.showBatchBi(
                        manager, callback, (String) first, (String) second);
        }
    }
}
