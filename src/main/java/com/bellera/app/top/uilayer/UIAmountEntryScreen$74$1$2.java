package com.bellera.app.top.uilayer;

class UIAmountEntryScreen$74$1$2 implements Runnable {
    final long val$txnSec;
    final UIAmountEntryScreen$74$1 this$2;

    public UIAmountEntryScreen$74$1$2(UIAmountEntryScreen$74$1 outer, long txnSec) {
        this.this$2 = outer;
        this.val$txnSec = txnSec;
    }

    @Override
    public void run() {
        // Restarts the counter with the txnSec value captured when this runnable was created.
        this.this$2.this$1.this$0.counterTimer(this.val$txnSec,  this.this$2.this$1.val$reversalManager,  this.this$2.this$1.this$0.progressDialog);
    }
}
