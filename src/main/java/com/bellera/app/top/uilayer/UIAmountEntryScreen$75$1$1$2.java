package com.bellera.app.top.uilayer;

class UIAmountEntryScreen$75$1$1$2 implements Runnable {
    final long val$txn_sec;
    final UIAmountEntryScreen$75$1$1 this$3;

    public UIAmountEntryScreen$75$1$1$2(UIAmountEntryScreen$75$1$1 this$3, long j) {
        this.this$3 = this$3;
        this.val$txn_sec = j;
    }

    @Override
    public void run() {
        // Recent reversal: the timer starts from the measured age, which the caller only passes
        // when it is below 32.
        this.this$3.this$2.this$1.this$0.counterTimerSpin(this.val$txn_sec, this.this$3.this$2.this$1.val$reversalManager, this.this$3.this$2.this$1.this$0.progressDialog);
    }
}
