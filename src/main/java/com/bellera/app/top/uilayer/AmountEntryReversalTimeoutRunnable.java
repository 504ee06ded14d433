package com.bellera.app.top.uilayer;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

class AmountEntryReversalTimeoutRunnable implements Runnable {
    final AmountEntryReversalResultListener resultListener;

    public AmountEntryReversalTimeoutRunnable(AmountEntryReversalResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void run() {
        // The flag is cleared on every timeout, whether online or not.
        UIAmountEntryScreen.isReversal = false;
        // When online, a timeout is handled like a failure: the stored reversal is deleted and
        // cleared.
        if (Utils.isNetWorkConnected()) {
            resultListener.screen.deleteReversal(resultListener.screen, resultListener.screen.dao);
            if (!(resultListener.screen.reversal1.getPartialApprovalVoid() == null || !Utils.checkStringValue(resultListener.screen.reversal1.getPartialApprovalVoid()) || !resultListener.screen.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1"))) {
                resultListener.screen.updateVoidTxn();
            }
            if (resultListener.progressDialog != null) {
                resultListener.progressDialog.setDialogMessage(new StringBuilder().append("  ").append(resultListener.screen.getString(R.string.reversalclear)).toString());
            }
            Utils.logPrint('I', new StringBuilder().append("rev request").append(BaseActivity.getRevRequest()).toString());
            if (Utils.isLogRequired()) {
                AsosManager.getInstance().sendSos(resultListener.screen.context, resultListener.screen.dao, "REVERSAL", new StringBuilder().append(resultListener.screen.context.getClass().getSimpleName()).append("(onTimeout) Reversal Cleared in Terminal. UIAmountEntryScreen  ").append(BaseActivity.getRevRequest()).toString());
            }
            resultListener.screen.clearReversal(resultListener.progressDialog);
            return;
        }
        // When offline, the stored reversal is left in place and only the dialog closes.
        resultListener.screen.runOnUiThread(new AmountEntryReversalTimeoutCloseRunnable(this));
    }
}
