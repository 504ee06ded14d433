package com.bellera.app.top.uilayer;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

class AmountEntryReversalFailureRunnable implements Runnable {
    final AmountEntryReversalResultListener resultListener;

    public AmountEntryReversalFailureRunnable(AmountEntryReversalResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void run() {
        // Failure still deletes the stored reversal and clears it, like success, but shows the
        // "cleared" message.
        UIAmountEntryScreen.isReversal = false;
        Utils.logPrint('I', "onFailure");
        resultListener.screen.deleteReversal(resultListener.screen, resultListener.screen.dao);
        // The void update runs only when the flag passes checkStringValue and equals "1" ignoring
        // case.
        if (Utils.checkStringValue(resultListener.screen.reversal1.getPartialApprovalVoid()) && resultListener.screen.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1")) {
            resultListener.screen.updateVoidTxn();
        }
        if (resultListener.progressDialog != null) {
            resultListener.progressDialog.setDialogMessage(new StringBuilder().append("  ").append(resultListener.screen.getString(R.string.reversalclear)).toString());
        }
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(resultListener.screen.context, resultListener.screen.dao, "REVERSAL", new StringBuilder().append(resultListener.screen.context.getClass().getSimpleName()).append("(onFailure) Reversal Cleared in Terminal.  UIAmountEntryScreen  ").append(BaseActivity.getRevRequest()).toString());
        }
        // clearReversal runs directly here, without a background step or a count reset.
        resultListener.screen.clearReversal(resultListener.progressDialog);
    }
}
