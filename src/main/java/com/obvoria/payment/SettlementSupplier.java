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
        // Mode 0 shows the batch. Any other mode runs the batch check path in
        // TTPManager$showBatch$3 with the same manager and callback.
        switch (mode) {
            case 0:
                return TTPManager.showBatchSupply(manager, callback);
            default:
                return TTPManager$showBatch$3.showBatchCheckSupply(manager, callback);
        }
    }
}
