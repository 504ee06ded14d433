package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.reversal.ReversalManager;

/**
 * Reversal result listener. Each outcome switches to the UI thread, and the handlers share the
 * captured dialog, which may be null.
 */
class AmountEntryReversalResultListener implements ReversalManager.onReversalRespReceived {
    final UIAmountEntryScreen screen;
    final ProgressDialog progressDialog;

    public AmountEntryReversalResultListener(UIAmountEntryScreen screen, ProgressDialog progressDialog) {
        this.screen = screen;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        screen.runOnUiThread(new AmountEntryReversalSuccessRunnable(this));
    }

    @Override
    public void onFailure() {
        screen.runOnUiThread(new AmountEntryReversalFailureRunnable(this));
    }

    @Override
    public void onTimeout() {
        screen.runOnUiThread(new AmountEntryReversalTimeoutRunnable(this));
    }
}
