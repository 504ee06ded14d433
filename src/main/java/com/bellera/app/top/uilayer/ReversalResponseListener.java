/*
 * Receives reversal outcomes and posts each one to the screen's UI thread as a success, failure or
 * timeout runnable. Those runnables read the screen, progress dialog and receiver flag held in the
 * fields here.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.reversal.ReversalManager;

class ReversalResponseListener implements ReversalManager.onReversalRespReceived {
    final UIAmountEntryScreen screen;
    /**
     * This value is passed on to processAutoSettlement by all three outcome runnables.
     */
    final boolean isReceiver;
    final ProgressDialog progressDialog;

    public ReversalResponseListener(UIAmountEntryScreen screen, ProgressDialog progressDialog, boolean isReceiver) {
        this.screen = screen;
        this.progressDialog = progressDialog;
        this.isReceiver = isReceiver;
    }

    @Override
    public void onSuccess() {
        screen.runOnUiThread(new SuccessReversalRunnable(this));
    }

    @Override
    public void onFailure() {
        screen.runOnUiThread(new FailureReversalRunnable(this));
    }

    @Override
    public void onTimeout() {
        screen.runOnUiThread(new TimeoutReversalRunnable(this));
    }
}
