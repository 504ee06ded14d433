package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.reversal.ReversalManager;

/**
 * Reversal result listener. Each outcome switches to the UI thread, and the handlers share the
 * captured dialog, which may be null.
 */
class UIAmountEntryScreen$76 implements ReversalManager.onReversalRespReceived {
    final UIAmountEntryScreen this$0;
    final ProgressDialog val$progressDialog;

    public UIAmountEntryScreen$76(UIAmountEntryScreen this$0, ProgressDialog progressDialog) {
        this.this$0 = this$0;
        this.val$progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        this.this$0.runOnUiThread(new UIAmountEntryScreen$76$1(this));
    }

    @Override
    public void onFailure() {
        this.this$0.runOnUiThread(new UIAmountEntryScreen$76$2(this));
    }

    @Override
    public void onTimeout() {
        this.this$0.runOnUiThread(new UIAmountEntryScreen$76$3(this));
    }
}
