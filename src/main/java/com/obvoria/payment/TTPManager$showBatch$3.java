package com.obvoria.payment;

import com.obvoria.payment.TTPManager.SettlementCallback;

/** What showBatch's SDK listener runs after its re-register: the same as TTPManager's own steps. */
final class TTPManager$showBatch$3 {
    static Object showBatchCheckSupply(TTPManager manager, SettlementCallback callback) {
        return TTPManager.showBatchSupply(manager, callback);
    }

    static Object showBatchCheckReRegisterFailed(TTPManager manager, SettlementCallback callback, String code, String msg) {
        return TTPManager.showBatchBi(manager, callback, code, msg);
    }
}
