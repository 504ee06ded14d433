/*
 * Fetches the device details and a transaction count from the database off the main thread, then
 * on the UI thread frames a request through BLTransaction.BLFrameReqTxn and reports a void failure
 * to the listener. doInBackground stores the database handle and the device details on the shared
 * SpinManager. onPostExecute then reads deviceDetails, batchNumber and deviceProfile back from it,
 * so any change to those fields between the two steps changes the framed request.
 */
package com.bellera.app.top.uilayer.spin;

import android.app.Activity;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

class VoidTxnTask extends BackgroundDBTask {
    final SpinManager spinManager;
    final Activity activity;
    final SpinManager.onDataListener listener;
    final Transaction transaction;

    /**
     * context goes to BackgroundDBTask, while base becomes the activity used for the database, the
     * strings and the framing.
     */
    public VoidTxnTask(SpinManager sp, Activity context, Activity base, SpinManager.onDataListener listener, Transaction transaction) {
        super(context);
        this.spinManager=sp;
        this.activity=base;
        this.listener=listener;
        this.transaction=transaction;
    }
    @Override
    public Object doInBackground() {

        spinManager.appDatabase = AppDatabase.getDatabase(activity);
        DAO dao = spinManager.appDatabase.dao();
        spinManager.deviceDetails = dao.getDeviceDetails();
        int txnSeqNum = dao.getTxnCountInvoice();

        return txnSeqNum;
    }

    @Override
    public void onPostExecute(Object txnSeqNumObj) {
        // A non-Integer result skips framing, and the listener is not called at all.
        if (txnSeqNumObj instanceof Integer) {
            int txnSeqNum = (Integer) txnSeqNumObj;
            try {
                    BLTransaction.BLFrameReqTxn(spinManager.deviceDetails, spinManager.batchNumber, txnSeqNum, activity, spinManager.deviceProfile);
                    // After framing, the listener always receives the unable_to_process_void
                    // failure. If framing throws, the error is logged and the listener receives
                    // the same failure.
                    listener.onFailure(activity.getString(R.string.unable_to_process_void), Utils.getEnStringResource(activity, R.string.unable_to_process_void));
            } catch (Exception e) {
                Utils.logPrint('E',Utils.stackTraceToString(e));
                listener.onFailure(activity.getString(R.string.unable_to_process_void), Utils.getEnStringResource(activity, R.string.unable_to_process_void));
            }
        }
    }
}
