package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

class AmountEntryReversalSuccessLogRunnable implements Runnable {
    final AmountEntryReversalSuccessRunnable successRunnable;

    public AmountEntryReversalSuccessLogRunnable(AmountEntryReversalSuccessRunnable successRunnable) {
        this.successRunnable = successRunnable;
    }

    @Override
    public void run() {
        // Background follow-up after a successful reversal.
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(successRunnable.resultListener.screen.context, successRunnable.resultListener.screen.dao, "REVERSAL", new StringBuilder().append(successRunnable.resultListener.screen.context.getClass().getSimpleName()).append("(Success) Reversal Cleared in Terminal.  UIAmountEntryScreen  ").append(BaseActivity.getRevRequest()).toString());
        }
        try {
            // A short pause comes before the count reset. Any interruption is ignored and the flow
            // carries on.
            Thread.sleep(100);
        } catch (Exception e) {
        }
        Utils.logPrint('I', "rev count----4 ");
        // The count is zeroed before clearReversal is posted.
        successRunnable.resultListener.screen.reversalCount = 0;
        successRunnable.resultListener.screen.runOnUiThread(new AmountEntryReversalClearRunnable(this));
    }
}
