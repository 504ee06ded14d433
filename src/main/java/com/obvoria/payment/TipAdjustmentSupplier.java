package com.obvoria.payment;

import com.obvoria.payment.TTPManager.TipCallback;

import com.obvoria.payment.BackCallback;

public final class TipAdjustmentSupplier implements BackCallback {
    public final int mode;

    public final TTPManager manager;
    public final TipCallback callback;

    public TipAdjustmentSupplier(TTPManager ttpManager, TipCallback tipCallback, int i) {
        mode = i;
        manager = ttpManager;
        callback = tipCallback;
    }

    @Override
    public final Object invoke() {
        // Mode 0 retries after the re-register before the SDK call, every other mode after the one
        // inside its listener, with the same manager and callback.
        switch (mode) {
            case 0:
                return TTPManager.tipAdjustmentsSupply(manager, callback);
            default:
                return TTPManager.tipAdjustmentsSupply(manager, callback);
        }
    }
}
