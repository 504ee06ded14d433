package com.bellera.app.top.uilayer;

import android.os.AsyncTask;

import com.bellera.app.top.R;
import com.bellera.app.top.utility.Utils;

class UIAmountEntryScreen$77$1 implements Runnable {
    final UIAmountEntryScreen$77 this$1;

    public UIAmountEntryScreen$77$1(UIAmountEntryScreen$77 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        // Spin-flow success: the count is zeroed before the stored reversal is deleted.
        Utils.logPrint('I', "onSuccess");
        UIAmountEntryScreen.isReversal = false;
        this.this$1.this$0.reversalCount = 0;
        this.this$1.this$0.deleteReversal(this.this$1.this$0, this.this$1.this$0.dao);
        // The void update needs a non-null flag that passes checkStringValue and equals "1"
        // ignoring case.
        if (!(this.this$1.this$0.reversal1.getPartialApprovalVoid() == null || !Utils.checkStringValue(this.this$1.this$0.reversal1.getPartialApprovalVoid()) || !this.this$1.this$0.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1"))) {
            this.this$1.this$0.updateVoidTxn();
        }
        if (this.this$1.val$progressDialog != null) {
            this.this$1.val$progressDialog.setDialogMessage(new StringBuilder().append("  ").append(this.this$1.this$0.getString(R.string.reversalsuccess)).toString());
        }
        // Logging and the final clear step are handed to the background, which posts back to the
        // UI thread.
        AsyncTask.execute(new UIAmountEntryScreen$77$1$1(this));
    }
}
