package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import com.bellera.app.top.R;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;

/**
 * Runs a settlement over TCP. onDoInBackGround sends the packed ISO bytes, and
 * UIAmountEntryScreen$16$1 handles every outcome.
 */
class UIAmountEntryScreen$16
        implements  AsyncTaskListener {
    public UIAmountEntryScreen$16(UIAmountEntryScreen amountEntryScreen, SpinBuffer request, byte[] isoData) {
        screen = amountEntryScreen;
        result = request;
        isoDataPacked = isoData;
    }

    public void onDoInBackGround() {
        screen.mTcpClient = new TCPClient(new UIAmountEntryScreen$16$1(this));
        screen.mTcpClient.run(isoDataPacked, screen.dao, null, null, screen.context);
    }

    public void onPostExecute() {
    }

    public void onPreExecute() {
        if (screen.progressDialog != null) {
            // The "settlement" title is used only when spin mode and spinSettle are both set.
            // Otherwise the dialog is titled as auto settlement.
            if (BaseActivity.getSpinMode() && screen.spinSettle) {
                screen.progressDialog.setDialogTitle(screen.getResources().getString(R.string.settlement));
            } else {
                screen.progressDialog.setDialogTitle(screen.getResources().getString(R.string.auto_settlement));
            }
        }
    }

    final UIAmountEntryScreen screen;
    final SpinBuffer result;
    final byte[] isoDataPacked;
}
