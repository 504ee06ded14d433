package com.bellera.app.top.uilayer;

import com.bellera.app.top.R;

class UIAmountEntryScreen$74$1$4 implements Runnable {
    final UIAmountEntryScreen$74$1 this$2;

    public UIAmountEntryScreen$74$1$4(UIAmountEntryScreen$74$1 outer) {
        this.this$2 = outer;
    }

    @Override
    public void run() {

        // The message is updated only when a dialog exists. The reversal starts in either case and
        // receives the same, possibly null, dialog.
        if ( this.this$2.this$1.this$0.progressDialog != null) {
                this.this$2.this$1.this$0.progressDialog.setDialogMessage( this.this$2.this$1.this$0.getString(R.string.reversalstarted));
        }
        this.this$2.this$1.this$0.startReversal( this.this$2.this$1.val$reversalManager,  this.this$2.this$1.this$0.progressDialog);
    }
}
