/*
 * Drives one transaction's network exchange through the AsyncTaskListener stages. Before the work
 * starts, it sets the progress text to "sending". In the background stage it switches the text to
 * "receiving", builds a TCPClient that reports to a TcpResponseListener, and sends the packed ISO
 * data. Afterwards it closes the progress dialog when one exists.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.R;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;

class TcpTransactionListener implements AsyncTaskListener {
    final UIAmountEntryScreen screen;
    final Transaction transaction;
    /**
     * This holds the already-packed request bytes, which are sent as they are by the TCP client.
     */
    final byte[] isoDataPacked;

    public TcpTransactionListener(UIAmountEntryScreen screen, Transaction transaction, byte[] isoDataPacked) {
        this.screen = screen;
        this.transaction = transaction;
        this.isoDataPacked = isoDataPacked;
    }

    @Override
    public void onPreExecute() {
        if (screen.progressDialog != null) {
            screen.progressDialog.setDialogMessage(screen.getResources().getString(R.string.SENDING_TRANSACTION));
        }
    }

    @Override
    public void onDoInBackGround() {
        if (screen.progressDialog != null) {
            screen.progressDialog.setDialogMessage(screen.getResources().getString(R.string.RECEIVING_TRANSACTION));
        }
        // The client is stored on the screen, so the screen can reach the live connection. The
        // response listener wraps this object to get both the screen and the transaction.
        screen.mTcpClient = new TCPClient(new TcpResponseListener(this));
        // The two null arguments are passed as they are to the client's run method.
        screen.mTcpClient.run(isoDataPacked, screen.dao, null, null, screen.context);
    }

    @Override
    public void onPostExecute() {
        if (screen.progressDialog != null) {
            screen.progressDialog.closeProgressDialog();
        }
    }
}
