/*
 * Runs the status check request for manual entry. onPreExecute creates a fresh progress dialog on
 * the screen and posts a DialogTask carrying this listener to the UI thread. showProgressDialog,
 * reached through runDeferredAction, attaches that dialog with the checking-status message.
 * onDoInBackGround then creates a TCP client bound to a new status check TCP listener and runs the
 * exchange with the screen's dao and timer.
 */
package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import com.bellera.app.top.R;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;

/**
 * Sends the packed ISO message for a status check. Outcomes arrive through
 * ManualEntryStatusCheckTcpListener, which holds a reference back to this listener for result and
 * the screen.
 */
class ManualEntryStatusCheckListener implements AsyncTaskListener {

    final UIManualKeyEntry manualKeyEntry;
    /**
     * Kept here so the TCP listener's timeout, SOS and reversal paths can pass it on.
     */
    final SpinBuffer result;
    final byte[] isoDataPacked;

    public ManualEntryStatusCheckListener(final UIManualKeyEntry manualKeyEntry, final SpinBuffer result, final byte[] isoDataPacked) {
        this.manualKeyEntry = manualKeyEntry;
        this.result = result;
        this.isoDataPacked = isoDataPacked;

    }

    /**
     * Static entry point that only forwards to showProgressDialog.
     */
    static void runDeferredAction(ManualEntryStatusCheckListener listener) {
        listener.showProgressDialog();
    }

    // Run on the UI thread once the progress dialog has been created
    void showProgressDialog() {
        // Skips the dialog when the activity is null, finishing or destroyed, so nothing is
        // attached to a closing window.
        if (manualKeyEntry.activity != null && !manualKeyEntry.activity.isFinishing() && !manualKeyEntry.activity.isDestroyed()) {
            manualKeyEntry.progressDialog.initDialog(manualKeyEntry.activity, manualKeyEntry.context);
            manualKeyEntry.progressDialog.setDialogMessageUICard(manualKeyEntry.getResources().getString(R.string.checkingStatusMsg), manualKeyEntry.context);
        }
    }

    @Override
    public void onPreExecute() {

        // With a null context no new dialog is made, so the screen's progress dialog field keeps
        // its earlier value; the TCP callbacks null-check it before closing.
        if (manualKeyEntry.context != null) {
            manualKeyEntry.progressDialog = new ProgressDialog(manualKeyEntry.context);
            manualKeyEntry.runOnUiThread(new DialogTask(8, this));
        }
    }

    @Override
    public void onDoInBackGround() {
        // The client is stored on the screen, and the new TCP listener gets this listener so its
        // callbacks can reach result and the screen.
        manualKeyEntry.mTcpClient = new TCPClient(new ManualEntryStatusCheckTcpListener(this));
        manualKeyEntry.mTcpClient.runTxn(isoDataPacked, manualKeyEntry.dao, null, null, manualKeyEntry.context, manualKeyEntry.screenTimer);
    }

    @Override
    public void onPostExecute() {
    }
}
