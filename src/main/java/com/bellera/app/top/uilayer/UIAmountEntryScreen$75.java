package com.bellera.app.top.uilayer;

import android.os.AsyncTask;

import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * Receives the stored reversal count and chooses between settling pending reversals first and
 * processing the spin request directly.
 */
class UIAmountEntryScreen$75 implements ReversalManager.ReversalCountReceiver {
    final UIAmountEntryScreen this$0;
    final DAO val$dao;
    final ReversalManager val$reversalManager;

    public UIAmountEntryScreen$75(UIAmountEntryScreen this$0, DAO dao, ReversalManager reversalManager) {
        this.this$0 = this$0;
        this.val$dao = dao;
        this.val$reversalManager = reversalManager;
    }

    @Override
    public void onDataReceived(int reversalCount) {
        this.this$0.reversalCount = reversalCount;
        Utils.logPrint('I', new StringBuilder().append("reversalCount:::").append(this.this$0.reversalCount).toString());
        // The dialog is created before the background job so later callbacks can update and close
        // it.
        if (this.this$0.reversalCount > 0) {
            this.this$0.progressDialog = new ProgressDialog(this.this$0);
            this.this$0.progressDialog.initDialog(this.this$0.activity, this.this$0.context);
            AsyncTask.execute(new UIAmountEntryScreen$75$1(this));
            return;
        }
        // A count of zero or less clears the flag and lets the spin request go ahead at once.
        UIAmountEntryScreen.isReversal = false;
        this.this$0.processSpinReq();
    }
}
