package com.obvoria.payment;

import payment.PaymentController;
import transaction.TxnResponse;

public final class SettleTransactionRunnable implements Runnable {
    public final PaymentController controller;
    public final MainActivity activity;
    public final TxnResponse txnResp;
    public final int type;

    public SettleTransactionRunnable(PaymentController ctrl, MainActivity act, TxnResponse txn, int type) {
        this.type = type;
        this.controller = ctrl;
        this.activity = act;
        this.txnResp = txn;
    }

    @Override
    public void run() {
        // Type 0 delivers a settle response. Any other value delivers a transaction response, and
        // both paths receive the same activity and response object.
        switch (type) {
            case 0:
                MainActivity.deliverSettleResponse(controller, activity, txnResp);
                break;
            default:
                MainActivity.deliverTransactionResponse(controller, activity, txnResp);
                break;
        }
    }
}
