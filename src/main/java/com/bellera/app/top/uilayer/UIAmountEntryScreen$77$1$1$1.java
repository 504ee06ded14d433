package com.bellera.app.top.uilayer;

class UIAmountEntryScreen$77$1$1$1 implements Runnable {
    final UIAmountEntryScreen$77$1$1 this$3;

    public UIAmountEntryScreen$77$1$1$1(UIAmountEntryScreen$77$1$1 this$3) {
        this.this$3 = this$3;
    }

    @Override
    public void run() {
        // In this flow, clearReversalSpin rather than clearReversal finishes with the same dialog.
        this.this$3.this$2.this$1.this$0.clearReversalSpin(this.this$3.this$2.this$1.val$progressDialog);
    }
}
