package com.obvoria.payment;

import com.obvoria.payment.TTPManager.SettlementCallback;

import com.obvoria.payment.BackCallback;

public final class SettlementSupplier implements BackCallback {
    public final int mode;

    public final TTPManager manager;
    public final SettlementCallback callback;

    public SettlementSupplier(TTPManager ttpManager, SettlementCallback settlementCallback, int i) {
        mode = i;
        manager = ttpManager;
        callback = settlementCallback;
    }

    @Override
    public final Object invoke() {
        // Mode 0 shows the batch again after the re-register before the SDK call, any other mode
        // after the one inside its listener, with the same manager and callback.
        switch (mode) {
            case 0:
                return TTPManager.showBatchSupply(manager, callback);
            default:
                return TTPManager.showBatchSupply(manager, callback);
        }
    }
}
