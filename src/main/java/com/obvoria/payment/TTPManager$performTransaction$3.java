package com.obvoria.payment;

import com.obvoria.payment.TTPManager.TransactionCallback;

/** What performTransaction's SDK listener runs after its re-register: the same as TTPManager's own steps. */
final class TTPManager$performTransaction$3 {
    static Object retryPerformTransactionSupply(TTPManager manager, String type, String amount, String refId, String tip,
                                                String paymentType, TransactionCallback callback) {
        return TTPManager.performTransactionSupply(manager, type, amount, refId, tip, paymentType, callback);
    }

    static Object retryPerformTransactionBi(TTPManager manager, TransactionCallback callback, String code, String msg) {
        return TTPManager.performTransactionBi(manager, callback, code, msg);
    }
}
