/*
 * Runs on the UI thread after a reversal attempt fails. It clears the reversal flags and count.
 * When BaseActivity reports a reversal value of 0, it deletes the stored reversal, optionally
 * updates a partial-approval void, runs auto settlement and sends a failure SOS report. For any
 * other value it only closes the progress dialog and sets spinAcceptFlag.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

class FailureReversalRunnable implements Runnable {
    final ReversalResponseListener listener;

    public FailureReversalRunnable(ReversalResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Utils.logPrint('I', "onFailure amount");
        // The flags are reset before the branch, so both outcomes leave isReversal false and
        // reversalCount 0.
        UIAmountEntryScreen.isReversal = false;
        listener.screen.reversalCount = 0;
        if (BaseActivity.getReversal() == 0) {
            Utils.logPrint('I', "send connection failure else inside thread");
            listener.screen.deleteReversal(listener.screen, listener.screen.dao);
            // The void transaction is updated only when the partial-approval void value is
            // non-null, passes checkStringValue and equals "1" without case. For example, "0"
            // skips it.
            if (listener.screen.reversal1.getPartialApprovalVoid() != null && Utils.checkStringValue(listener.screen.reversal1.getPartialApprovalVoid()) && listener.screen.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1"))
                listener.screen.updateVoidTxn();
            listener.screen.closeProgress(listener.progressDialog);
            // Unlike the success path, auto settlement runs at once here, with no delay.
            listener.screen.processAutoSettlement(listener.isReceiver);
            Utils.logPrint('I', "rev request" + BaseActivity.getRevRequest());
            AsosManager.getInstance().sendSos(listener.screen.context, listener.screen.dao, "REVERSAL", listener.screen.context.getClass().getSimpleName() + "(Failure) Reversal Cleared in Terminal.  UIAmountEntryScreen " + BaseActivity.getRevRequest());
        } else {
            listener.screen.closeProgress(listener.progressDialog);
            listener.screen.preference.putBoolean("spinAcceptFlag", true);
        }
    }
}
