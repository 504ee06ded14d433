package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

class AmountEntrySpinReversalSuccessLogRunnable implements Runnable {
    final AmountEntrySpinReversalSuccessRunnable successRunnable;

    public AmountEntrySpinReversalSuccessLogRunnable(AmountEntrySpinReversalSuccessRunnable successRunnable) {
        this.successRunnable = successRunnable;
    }

    @Override
    public void run() {
        // Background follow-up to a spin-flow success. Unlike the other success path, there is no
        // pause.
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(successRunnable.resultListener.screen.context, successRunnable.resultListener.screen.dao, "REVERSAL", new StringBuilder().append(successRunnable.resultListener.screen.context.getClass().getSimpleName()).append("(Success) Reversal Cleared in Terminal. UIAmountEntryScreen  ").append(BaseActivity.getRevRequest()).toString());
        }
        Utils.logPrint('I', "rev count----4 ");
        // The count is set to zero again right before the UI step is posted.
        successRunnable.resultListener.screen.reversalCount = 0;
        successRunnable.resultListener.screen.runOnUiThread(new AmountEntrySpinReversalClearRunnable(this));
    }
}
