package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.reversal.ReversalManager;

/**
 * Reversal result listener of the spin flow. Success goes through
 * AmountEntrySpinReversalSuccessRunnable; a failure or timeout leaves the stored reversal in place
 * and ends the flow with clearReversalSpin.
 */
class AmountEntrySpinReversalResultListener implements ReversalManager.onReversalRespReceived {
    final UIAmountEntryScreen screen;
    final ProgressDialog progressDialog;

    public AmountEntrySpinReversalResultListener(UIAmountEntryScreen screen, ProgressDialog progressDialog) {
        this.screen = screen;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        screen.runOnUiThread(new AmountEntrySpinReversalSuccessRunnable(this));
    }

    @Override
    public void onFailure() {
        UIAmountEntryScreen.isReversal = false;
        screen.runOnUiThread(() -> screen.clearReversalSpin(progressDialog));
    }

    @Override
    public void onTimeout() {
        onFailure();
    }
}
