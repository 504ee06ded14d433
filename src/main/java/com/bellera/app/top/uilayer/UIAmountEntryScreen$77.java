package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.reversal.ReversalManager;

/**
 * Reversal result listener of the spin flow. Success goes through UIAmountEntryScreen$77$1; a
 * failure or timeout leaves the stored reversal in place and ends the flow with clearReversalSpin.
 */
class UIAmountEntryScreen$77 implements ReversalManager.onReversalRespReceived {
    final UIAmountEntryScreen this$0;
    final ProgressDialog val$progressDialog;

    public UIAmountEntryScreen$77(UIAmountEntryScreen this$0, ProgressDialog progressDialog) {
        this.this$0 = this$0;
        this.val$progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        this.this$0.runOnUiThread(new UIAmountEntryScreen$77$1(this));
    }

    @Override
    public void onFailure() {
        UIAmountEntryScreen.isReversal = false;
        this.this$0.runOnUiThread(() -> this$0.clearReversalSpin(val$progressDialog));
    }

    @Override
    public void onTimeout() {
        onFailure();
    }
}
