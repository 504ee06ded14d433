package com.bellera.app.top.uilayer;

class UIAmountEntryScreen$75$1$1$3 implements Runnable {
    final UIAmountEntryScreen$75$1$1 this$3;

    public UIAmountEntryScreen$75$1$1$3(UIAmountEntryScreen$75$1$1 this$3) {
        this.this$3 = this$3;
    }

    @Override
    public void run() {
        // An age of 32 or more falls back to the fixed timer value 20.
        this.this$3.this$2.this$1.this$0.counterTimerSpin(20, this.this$3.this$2.this$1.val$reversalManager, this.this$3.this$2.this$1.this$0.progressDialog);
    }
}
