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
class AmountEntrySpinReversalCountReceiver implements ReversalManager.ReversalCountReceiver {
    final UIAmountEntryScreen screen;
    final DAO dao;
    final ReversalManager reversalManager;

    public AmountEntrySpinReversalCountReceiver(UIAmountEntryScreen screen, DAO dao, ReversalManager reversalManager) {
        this.screen = screen;
        this.dao = dao;
        this.reversalManager = reversalManager;
    }

    @Override
    public void onDataReceived(int reversalCount) {
        screen.reversalCount = reversalCount;
        Utils.logPrint('I', new StringBuilder().append("reversalCount:::").append(screen.reversalCount).toString());
        // The dialog is created before the background job so later callbacks can update and close
        // it.
        if (screen.reversalCount > 0) {
            screen.progressDialog = new ProgressDialog(screen);
            screen.progressDialog.initDialog(screen.activity, screen.context);
            AsyncTask.execute(new AmountEntrySpinReversalEchoTestRunnable(this));
            return;
        }
        // A count of zero or less clears the flag and lets the spin request go ahead at once.
        UIAmountEntryScreen.isReversal = false;
        screen.processSpinReq();
    }
}
