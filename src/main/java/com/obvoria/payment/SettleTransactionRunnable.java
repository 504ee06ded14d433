/*
 * Hands a JSON response, the main activity and a Flutter method call result to the settle response
 * routine for type 0, or to the transaction response routine for any other type.
 */
package com.obvoria.payment;

import io.flutter.plugin.common.MethodChannel;
import org.json.JSONObject;

public final class SettleTransactionRunnable implements Runnable {
    public final MethodChannel.Result controller;
    public final MainActivity activity;
    /**
     * Stored as given, so the routine receives this same object when run, including any changes
     * made to it after construction.
     */
    public final JSONObject txnResp;
    public final int type;

    public SettleTransactionRunnable(MethodChannel.Result ctrl, MainActivity act, JSONObject txn, int type) {
        this.type = type;
        this.controller = ctrl;
        this.activity = act;
        this.txnResp = txn;
    }

    @Override
    public void run() {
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
