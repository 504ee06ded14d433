package com.obvoria.payment;

import com.obvoria.payment.TTPManager.TipCallback;

/** What tipAdjustments' SDK listener runs after its re-register: the same as TTPManager's own steps. */
final class TTPManager$tipAdjustments$3 {
    static Object tipAdjustmentSupply(TTPManager manager, TipCallback callback) {
        return TTPManager.tipAdjustmentsSupply(manager, callback);
    }

    static Object tipAdjustmentBi(TTPManager manager, TipCallback callback, String code, String msg) {
        return TTPManager.tipAdjustmentsBi(manager, callback, code, msg);
    }
}
