/*
 * Runs on the UI thread after a reversal times out. Unlike success and failure, it does not check
 * the reversal value or delete the stored reversal. It always closes progress and runs auto
 * settlement.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

class TimeoutReversalRunnable implements Runnable {
    final ReversalResponseListener listener;

    public TimeoutReversalRunnable(ReversalResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.screen.reversalCount = 0;
        UIAmountEntryScreen.isReversal = false;
        Utils.logPrint('I', "onTimeout amount");
        Utils.logPrint('I', "send connection failure else inside thread");
        listener.screen.closeProgress(listener.progressDialog);
        // The SOS report about the uncleared reversal is sent only while a network connection is
        // up; otherwise nothing is reported.
        if (Utils.isNetWorkConnected()) {
            AsosManager.getInstance().sendSos(listener.screen.context, listener.screen.dao, "REVERSAL", listener.screen.context.getClass().getSimpleName() + "(Timeout) Reversal not Cleared in Terminal.  UIAmountEntryScreen " + BaseActivity.getRevRequest());
        }
        Utils.logPrint('I', "rev count----3 ");
        listener.screen.processAutoSettlement(listener.isReceiver);
    }
}
