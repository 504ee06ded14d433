package com.bellera.app.top.uilayer;

class UIAmountEntryScreen$76$1$1$1 implements Runnable {
    final UIAmountEntryScreen$76$1$1 this$3;

    public UIAmountEntryScreen$76$1$1$1(UIAmountEntryScreen$76$1$1 this$3) {
        this.this$3 = this$3;
    }

    @Override
    public void run() {
        // Back on the UI thread, clearReversal receives the dialog the reversal flow used.
        this.this$3.this$2.this$1.this$0.clearReversal(this.this$3.this$2.this$1.val$progressDialog);
    }
}
