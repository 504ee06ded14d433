package com.bellera.app.top.uilayer;

import android.os.AsyncTask;

import com.bellera.app.top.R;
import com.bellera.app.top.utility.Utils;

class UIAmountEntryScreen$76$1 implements Runnable {
    final UIAmountEntryScreen$76 this$1;

    public UIAmountEntryScreen$76$1(UIAmountEntryScreen$76 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Runs on the UI thread. The flag is cleared and the stored reversal deleted before any void
     * update.
     */
    @Override
    public void run() {
        Utils.logPrint('I', "onSuccess");
        UIAmountEntryScreen.isReversal = false;
        this.this$1.this$0.deleteReversal(this.this$1.this$0, this.this$1.this$0.dao);
        Utils.logPrint('I', new StringBuilder().append("getPartialApprovalVoid()----").append(this.this$1.this$0.reversal1.getPartialApprovalVoid()).toString());
        // A flag equal to "1" ignoring case triggers updateVoidTxn. A null flag skips it.
        if (!(this.this$1.this$0.reversal1.getPartialApprovalVoid() == null || !this.this$1.this$0.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1"))) {
            this.this$1.this$0.updateVoidTxn();
        }
        if (this.this$1.val$progressDialog != null) {
            this.this$1.val$progressDialog.setDialogMessage(new StringBuilder().append("  ").append(this.this$1.this$0.getString(R.string.reversalsuccess)).toString());
        }
        Utils.logPrint('I', "rev count----start");
        // Logging, the pause and the count reset run in the background.
        AsyncTask.execute(new UIAmountEntryScreen$76$1$1(this));
    }
}
