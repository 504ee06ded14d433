/*
 * A settlement task driven through AsyncTaskListener callbacks. onPreExecute titles the screen's
 * progress dialog, onDoInBackGround runs a new TCP client on the packed bytes, and onPostExecute
 * does nothing.
 */
package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import com.bellera.app.top.R;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;

/**
 * Runs a settlement over TCP. onDoInBackGround sends the packed ISO bytes, and
 * AmountEntrySettlementResponseListener handles every outcome.
 */
class AmountEntrySettlementTask
        implements  AsyncTaskListener {
    public AmountEntrySettlementTask(UIAmountEntryScreen amountEntryScreen, SpinBuffer request, byte[] isoData) {
        screen = amountEntryScreen;
        this.request = request;
        isoDataPacked = isoData;
    }

    public void onDoInBackGround() {
        // Storing the client on the screen replaces any instance held there earlier.
        screen.mTcpClient = new TCPClient(new AmountEntrySettlementResponseListener(this));
        screen.mTcpClient.run(isoDataPacked, screen.dao, null, null, screen.context);
    }

    public void onPostExecute() {
    }

    public void onPreExecute() {
        // A title is set only when a dialog exists. The settlement string is used when spin mode
        // is on and spinSettle is set, and auto_settlement otherwise; for example, spin mode on
        // with spinSettle false still gives auto_settlement.
        if (screen.progressDialog != null) {
            if (BaseActivity.getSpinMode() && screen.spinSettle) {
                screen.progressDialog.setDialogTitle(screen.getResources().getString(R.string.settlement));
            } else {
                screen.progressDialog.setDialogTitle(screen.getResources().getString(R.string.auto_settlement));
            }
        }
    }

    final UIAmountEntryScreen screen;
    final SpinBuffer request;
    final byte[] isoDataPacked;
}
