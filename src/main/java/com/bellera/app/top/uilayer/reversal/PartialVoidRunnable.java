/*
 * Runs one step of a partial-approval void on whichever thread executes it. The ubound value picks
 * the step: 0 runs finishNoRrn, 1 runs finishNoNetwork, and every other value runs
 * voidAfterLookup. Each step gets the same activity, transaction id, amount and result listener.
 */
package com.bellera.app.top.uilayer.reversal;

import android.app.Activity;

public final class PartialVoidRunnable implements Runnable {
    public final int ubound;
    public final Activity activity;
    public final String txnId;
    public final String amount;
    public final PartialApprovalVoidManager.VoidResultListener listener;

    public PartialVoidRunnable(Activity activity, String txnId, String amount, PartialApprovalVoidManager.VoidResultListener listener, int ubound) {
        this.ubound = ubound;
        this.activity = activity;
        this.txnId = txnId;
        this.amount = amount;
        this.listener = listener;
    }

    // The selector decides which PartialApprovalVoidManager step runs on this thread.
    @Override
    public final void run() {
        switch (this.ubound) {
            case 0:
                PartialApprovalVoidManager.finishNoRrn(this.activity, this.txnId, this.amount, this.listener);
                return;
            case 1:
                PartialApprovalVoidManager.finishNoNetwork(this.activity, this.txnId, this.amount, this.listener);
                return;
            // Every value other than 0 or 1, including negative ones, ends up here.
            default:
                PartialApprovalVoidManager.voidAfterLookup(this.activity, this.txnId, this.amount, this.listener);
                return;
        }
    }
}
