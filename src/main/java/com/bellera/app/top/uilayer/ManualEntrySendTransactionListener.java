/*
 * Async callbacks for sending a packed ISO transaction from the manual entry screen. onPreExecute
 * builds a progress dialog showing the sending message and stores it on the screen.
 * onDoInBackGround refreshes the network mode, then passes that same dialog and the packed bytes
 * to the screen's socket task. onPostExecute is empty.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.R;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.utility.Utils;

class ManualEntrySendTransactionListener implements AsyncTaskListener {
    final UIManualKeyEntry manualKeyEntry;
    final byte[] isoDataPacked;

    public ManualEntrySendTransactionListener(UIManualKeyEntry manualKeyEntry, final byte[] isoDataPacked) {
        this.manualKeyEntry = manualKeyEntry;
        this.isoDataPacked = isoDataPacked;
    }

    @Override
    public void onPreExecute() {
        Utils.logPrint('I', "deleteReversalTxn log progressDialog");
        // The dialog is stored on the screen field that onDoInBackGround reads later, so the
        // socket task receives the dialog built here.
        manualKeyEntry.progressDialog = new ProgressDialog(manualKeyEntry.context);
        manualKeyEntry.progressDialog.initDialog(manualKeyEntry.activity, manualKeyEntry.context);
        manualKeyEntry.progressDialog.setDialogMessage(manualKeyEntry.getResources().getString(R.string.SENDING_TRANSACTION));
    }

    @Override
    public void onDoInBackGround() {
        // Connectivity check
        BaseActivity.setNetWorkMode(new ConnectivityListener().getConnectivityInstance(manualKeyEntry.context));

        // The network mode is set just before this call, so the socket task sees the current
        // connectivity.
        manualKeyEntry.callSocketBackgroundTask(manualKeyEntry.progressDialog, isoDataPacked);
    }

    @Override
    public void onPostExecute() {
    }
}
