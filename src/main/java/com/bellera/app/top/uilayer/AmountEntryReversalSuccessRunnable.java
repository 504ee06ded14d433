package com.bellera.app.top.uilayer;

import android.os.AsyncTask;

import com.bellera.app.top.R;
import com.bellera.app.top.utility.Utils;

class AmountEntryReversalSuccessRunnable implements Runnable {
    final AmountEntryReversalResultListener resultListener;

    public AmountEntryReversalSuccessRunnable(AmountEntryReversalResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Runs on the UI thread. The flag is cleared and the stored reversal deleted before any void
     * update.
     */
    @Override
    public void run() {
        Utils.logPrint('I', "onSuccess");
        UIAmountEntryScreen.isReversal = false;
        resultListener.screen.deleteReversal(resultListener.screen, resultListener.screen.dao);
        Utils.logPrint('I', new StringBuilder().append("getPartialApprovalVoid()----").append(resultListener.screen.reversal1.getPartialApprovalVoid()).toString());
        // A flag equal to "1" ignoring case triggers updateVoidTxn. A null flag skips it.
        if (!(resultListener.screen.reversal1.getPartialApprovalVoid() == null || !resultListener.screen.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1"))) {
            resultListener.screen.updateVoidTxn();
        }
        if (resultListener.progressDialog != null) {
            resultListener.progressDialog.setDialogMessage(new StringBuilder().append("  ").append(resultListener.screen.getString(R.string.reversalsuccess)).toString());
        }
        Utils.logPrint('I', "rev count----start");
        // Logging, the pause and the count reset run in the background.
        AsyncTask.execute(new AmountEntryReversalSuccessLogRunnable(this));
    }
}
