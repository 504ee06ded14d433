/*
 * Deferred call that captures a manager, session token, invoice, tip amount, amount, transaction
 * type and callback, and passes all of them to TTPManager.performTransactionSupply when invoked,
 * returning its result; the amounts stay Strings and are handed on without parsing or checks here.
 */
package com.obvoria.payment;

import com.obvoria.payment.TTPManager.TransactionCallback;

import com.obvoria.payment.BackCallback;

public final class TransactionSupplier implements BackCallback {
    public final int mode;

    public final TTPManager manager;
    public final String sessionToken;
    public final String invoice;
    public final String tipAmount;
    public final String amount;
    public final String transactionType;
    public final TransactionCallback callback;

    /**
     * The parameter order matches the call's argument order, so each field goes through in the
     * same sequence; mode does not alter the call.
     */
    public TransactionSupplier(TTPManager ttpManager, String sessionToken, String invoice, String tipAmount, String amount, String transactionType, TransactionCallback transactionCallback, int i) {
        mode = i;
        manager = ttpManager;
        this.sessionToken = sessionToken;
        this.invoice = invoice;
        this.tipAmount = tipAmount;
        this.amount = amount;
        this.transactionType = transactionType;
        callback = transactionCallback;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return TTPManager.performTransactionSupply(manager, sessionToken, invoice, tipAmount, amount, transactionType, callback);
            default:
                return TTPManager.performTransactionSupply(manager, sessionToken, invoice, tipAmount, amount, transactionType, callback);
        }
    }
}
