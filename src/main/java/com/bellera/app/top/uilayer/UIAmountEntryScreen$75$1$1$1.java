package com.bellera.app.top.uilayer;

class UIAmountEntryScreen$75$1$1$1 implements Runnable {
    final UIAmountEntryScreen$75$1$1 this$3;

    public UIAmountEntryScreen$75$1$1$1(UIAmountEntryScreen$75$1$1 this$3) {
        this.this$3 = this$3;
    }

    @Override
    public void run() {
        // Partial-approval void path: the timer always starts from the fixed value 20.
        this.this$3.this$2.this$1.this$0.counterTimerSpin(20, this.this$3.this$2.this$1.val$reversalManager, this.this$3.this$2.this$1.this$0.progressDialog);
    }
}
