package com.bellera.app.top.uilayer;

import android.os.AsyncTask;

import com.bellera.app.top.R;
import com.bellera.app.top.utility.Utils;

class AmountEntrySpinReversalSuccessRunnable implements Runnable {
    final AmountEntrySpinReversalResultListener resultListener;

    public AmountEntrySpinReversalSuccessRunnable(AmountEntrySpinReversalResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void run() {
        // Spin-flow success: the count is zeroed before the stored reversal is deleted.
        Utils.logPrint('I', "onSuccess");
        UIAmountEntryScreen.isReversal = false;
        resultListener.screen.reversalCount = 0;
        resultListener.screen.deleteReversal(resultListener.screen, resultListener.screen.dao);
        // The void update needs a non-null flag that passes checkStringValue and equals "1"
        // ignoring case.
        if (!(resultListener.screen.reversal1.getPartialApprovalVoid() == null || !Utils.checkStringValue(resultListener.screen.reversal1.getPartialApprovalVoid()) || !resultListener.screen.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1"))) {
            resultListener.screen.updateVoidTxn();
        }
        if (resultListener.progressDialog != null) {
            resultListener.progressDialog.setDialogMessage(new StringBuilder().append("  ").append(resultListener.screen.getString(R.string.reversalsuccess)).toString());
        }
        // Logging and the final clear step are handed to the background, which posts back to the
        // UI thread.
        AsyncTask.execute(new AmountEntrySpinReversalSuccessLogRunnable(this));
    }
}
