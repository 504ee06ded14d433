/*
 * Handles a refused connection during a manual-entry status check, in the same steps as the
 * connection-failure case. It wakes a sleeping screen and reports an SOS whose message names the
 * refusal. It logs the reversal start when logging is on, clears stored transaction data and
 * starts the reversal. Only the reported message text differs from the failure runnable.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.business.checkstatus.StatusCheckManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.utility.Utils;

class ManualEntryConnectionRefuseReversalRunnable implements Runnable {

    final ManualEntryStatusCheckTcpListener callback;

    public ManualEntryConnectionRefuseReversalRunnable(ManualEntryStatusCheckTcpListener callback) {
        this.callback = callback;
    }


    @Override
    public void run() {
        if (Utils.isSleepState(callback.listener.manualKeyEntry.context)) {
            Utils.turnOnScreen(callback.listener.manualKeyEntry.getApplicationContext());
        }
        // Lazy creation, stored on the screen so later status reports reuse the same manager.
        if (callback.listener.manualKeyEntry.statusCheckManager == null) {
            callback.listener.manualKeyEntry.statusCheckManager = new StatusCheckManager();
        }
        callback.listener.manualKeyEntry.statusCheckManager.sendSosForStatusCheck(
                callback.listener.manualKeyEntry.context, callback.listener.manualKeyEntry.dao,
                callback.listener.result, "Status check failed due to Connection refuse and reversal is started.");

        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Reversal started").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Reversal started").append(", ");

        }
        // Clearing the stored transaction data comes after the SOS report and before the reversal
        // starts.
        callback.listener.manualKeyEntry.appPreference.clearTxnPreferenceData();
        callback.listener.manualKeyEntry.startReversal();
    }
}
