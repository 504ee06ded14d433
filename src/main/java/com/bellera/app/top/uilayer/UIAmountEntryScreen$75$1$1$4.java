package com.bellera.app.top.uilayer;

import com.bellera.app.top.R;

class UIAmountEntryScreen$75$1$1$4 implements Runnable {
    final UIAmountEntryScreen$75$1$1 this$3;

    public UIAmountEntryScreen$75$1$1$4(UIAmountEntryScreen$75$1$1 this$3) {
        this.this$3 = this$3;
    }

    @Override
    public void run() {
        // The dialog may be null, so only the message update is guarded. The reversal starts
        // either way.
        if (this.this$3.this$2.this$1.this$0.progressDialog != null) {
            this.this$3.this$2.this$1.this$0.progressDialog.setDialogMessage(this.this$3.this$2.this$1.this$0.getString(R.string.reversalstarted));
        }
        this.this$3.this$2.this$1.this$0.startReversalSpin(this.this$3.this$2.this$1.val$reversalManager, this.this$3.this$2.this$1.this$0.progressDialog);
    }
}
