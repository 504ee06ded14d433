/*
 * Receives the outcome of the status check TCP exchange and routes each of its five callbacks.
 * Every callback first closes the progress dialog if one exists. A received message goes to a
 * response runnable on AsyncTask's shared executor. A timeout passes the stored result straight to
 * statusFailureProcess. Connection failure and refusal log and queue their reversal runnables on
 * that executor. A retry does the same SOS report, preference clear and reversal inline on the
 * calling thread, without the screen wake-up step.
 */
package com.bellera.app.top.uilayer;

import android.os.AsyncTask;

import com.bellera.app.top.business.checkstatus.StatusCheckManager;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.utility.Utils;

class ManualEntryStatusCheckTcpListener implements TCPClient.OnMessageReceived {

    final ManualEntryStatusCheckListener listener;

    public ManualEntryStatusCheckTcpListener(final ManualEntryStatusCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void messageReceived(final byte[] message) {


        Utils.logPrint('I', "send messageReceived");
        if (null != listener.manualKeyEntry.progressDialog) {
            listener.manualKeyEntry.progressDialog.closeProgressDialog();
        }
        // Response handling runs off this callback's thread, so messageReceived returns before
        // handleResponse runs.
        AsyncTask.execute(new ManualEntryStatusResponseRunnable(this, message));

    }

    @Override
    public void responseTimeout() {
        Utils.logPrint('I', "send --socket---Timeout");
        if (null != listener.manualKeyEntry.progressDialog) {
            listener.manualKeyEntry.progressDialog.closeProgressDialog();
        }
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Status check response timeout").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Status check response timeout").append(", ");

        }

        // Unlike the connection cases, a timeout starts no reversal here; it hands the stored
        // result to statusFailureProcess.
        listener.manualKeyEntry.statusFailureProcess(listener.result, true);
    }


    @Override
    public void connectionFailure() {
        Utils.logPrint('I', "send connection failure");
        if (null != listener.manualKeyEntry.progressDialog) {
            listener.manualKeyEntry.progressDialog.closeProgressDialog();
        }

        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Status check connection failure").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Status check connection failure").append(", ");

        }

        // The report and reversal run later on AsyncTask's shared executor, not within this
        // callback.
        AsyncTask.execute(new ManualEntryConnectionFailureReversalRunnable(this));
    }

    @Override
    public void connectionRefuse() {
        Utils.logPrint('I', "connection refuse");
        if (null != listener.manualKeyEntry.progressDialog) {
            listener.manualKeyEntry.progressDialog.closeProgressDialog();
        }

        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Status check connection refuse").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Status check connection refuse").append(", ");

        }
        // Same hand-off as connectionFailure; the runnable differs only in the SOS message text.
        AsyncTask.execute(new ManualEntryConnectionRefuseReversalRunnable(this));
    }

    @Override
    public void connectionRetry() {
        if (null != listener.manualKeyEntry.progressDialog) {
            listener.manualKeyEntry.progressDialog.closeProgressDialog();
        }

        // Same lazy creation as the reversal runnables, but done on the callback's own thread.
        if (listener.manualKeyEntry.statusCheckManager == null) {
            listener.manualKeyEntry.statusCheckManager = new StatusCheckManager();
        }
        listener.manualKeyEntry.statusCheckManager.sendSosForStatusCheck(listener.manualKeyEntry.context, listener.manualKeyEntry.dao,
                listener.result, "Status check failed due to Connection retry and reversal is started.");

        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Reversal started").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Reversal started").append(", ");

        }
        // Same order as the reversal runnables: report, log, clear stored transaction data, then
        // start the reversal.
        listener.manualKeyEntry.appPreference.clearTxnPreferenceData();
        listener.manualKeyEntry.startReversal();
    }
}
