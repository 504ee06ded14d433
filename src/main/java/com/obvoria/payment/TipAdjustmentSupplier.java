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
        // Mode 0 calls TTPManager directly. Every other mode goes through
        // TTPManager$tipAdjustments$3 with the same manager and callback.
        switch (mode) {
            case 0:
                return TTPManager.tipAdjustmentsSupply(manager, callback);
            default:
                return TTPManager$tipAdjustments$3.tipAdjustmentSupply(manager, callback);
        }
    }
}
