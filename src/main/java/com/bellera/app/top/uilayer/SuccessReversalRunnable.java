/*
 * Runs on the UI thread after a reversal succeeds. It clears the reversal flags and count. When
 * BaseActivity reports a reversal value of 0, it deletes the stored reversal, optionally updates a
 * partial-approval void and sends a success SOS report. It then schedules SuccessDelayRunnable,
 * which later closes progress and runs auto settlement. For any other value it closes progress at
 * once and sets spinAcceptFlag.
 */
package com.bellera.app.top.uilayer;

import android.os.AsyncTask;

import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

class SuccessReversalRunnable implements Runnable {
    final ReversalResponseListener listener;

    public SuccessReversalRunnable(ReversalResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Utils.logPrint('I', "onSuccess");
        UIAmountEntryScreen.isReversal = false;
        listener.screen.reversalCount = 0;
        if (BaseActivity.getReversal() == 0) {
            Utils.logPrint('I', "send connection failure else inside thread");
            listener.screen.deleteReversal(listener.screen, listener.screen.dao);
            // This uses the same partial-approval check as the failure path: the value must be
            // non-null, hold text and equal "1" without case.
            if (listener.screen.reversal1.getPartialApprovalVoid() != null && Utils.checkStringValue(listener.screen.reversal1.getPartialApprovalVoid()) && listener.screen.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1"))
                listener.screen.updateVoidTxn();
            Utils.logPrint('I', "rev request" + BaseActivity.getRevRequest());
            AsosManager.getInstance().sendSos(listener.screen.context, listener.screen.dao, "REVERSAL", listener.screen.context.getClass().getSimpleName() + "(Success) Reversal Cleared in Terminal.  UIAmountEntryScreen " + BaseActivity.getRevRequest());
            // Progress is not closed here. SuccessDelayRunnable and then SuccessUiRunnable do it
            // after the 200 ms delay.
            AsyncTask.execute(new SuccessDelayRunnable(this));
        } else {
            listener.screen.closeProgress(listener.progressDialog);
            listener.screen.preference.putBoolean("spinAcceptFlag", true);
        }
    }
}
