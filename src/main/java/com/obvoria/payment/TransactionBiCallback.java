/*
 * Two-argument function that casts both arguments to String and hands them, after the stored
 * manager and transaction callback, to TTPManager.performTransactionBi, returning its result, with
 * mode 0 and every other mode running the same call.
 */
package com.obvoria.payment;

import com.obvoria.payment.TTPManager.TransactionCallback;

import kotlin.jvm.functions.Function2;

public final class TransactionBiCallback implements Function2 {
    public final int mode;
    public final TTPManager manager;
    public final TransactionCallback callback;

    public TransactionBiCallback(TTPManager ttpManager, TransactionCallback transactionCallback, int i) {
        mode = i;
        manager = ttpManager;
        callback = transactionCallback;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Arguments go through in the order received; a null passes the String cast unchanged.
        switch (mode) {
            case 0:
                return TTPManager.performTransactionBi(
                        manager, callback, (String) first, (String) second);
            default:
                return TTPManager.performTransactionBi(manager, callback, (String) first, (String) second);
        }
    }
}
