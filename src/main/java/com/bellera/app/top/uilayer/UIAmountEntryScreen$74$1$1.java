package com.bellera.app.top.uilayer;

class UIAmountEntryScreen$74$1$1 implements Runnable {
    final UIAmountEntryScreen$74$1 this$2;

    public UIAmountEntryScreen$74$1$1(UIAmountEntryScreen$74$1 outer) {
        this.this$2 = outer;
    }

    @Override
    public void run() {
        // Restarts the counter at a fixed 20 with the outer reversal manager and dialog.
        this.this$2.this$1.this$0.counterTimer(20L,  this.this$2.this$1.val$reversalManager,  this.this$2.this$1.this$0.progressDialog);
    }
}
