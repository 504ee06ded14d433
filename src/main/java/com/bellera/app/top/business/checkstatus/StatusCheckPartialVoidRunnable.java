/*
 * Gathers device details, the batch number, the last trace number and the device profile from the
 * DAO, then has BLTransaction frame a void request from them. The send and response listeners
 * reach the manager, context and dao fields through their voidRunnable reference.
 */
package com.bellera.app.top.business.checkstatus;

import android.content.Context;

import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import ReportTypes.SpinBuffer;

import org.json.JSONException;

class StatusCheckPartialVoidRunnable implements Runnable {
    final StatusCheckManager manager;
    final Context context;
    final DAO dao;

    public StatusCheckPartialVoidRunnable(StatusCheckManager manager, DAO db, Context context) {
        this.manager = manager;
        this.dao = db;
        this.context = context;
    }

    public void run() {
        DeviceDetails details = this.dao.getDeviceDetails();
        BatchNumber batchNumber = this.dao.getBatchNumber();
        // Read when run is called, not at construction, so the request uses the trace number
        // stored at that moment.
        int traceNO = this.dao.fetchLastTraceNum();
        DeviceProfile devProfile = this.dao.getDeviceProfile();
        SpinBuffer result = BLTransaction.BLFrameReqTxn(details, batchNumber, traceNO, this.context, devProfile);
        Utils.logPrint('I', "result void ::::" + result);
        // Only when Utils.isLogRequired returns true is a VOID_FAIL SOS sent through AsosManager.
        // It holds the framed request text and the current time; a JSONException during building
        // is printed and the SOS still goes out.
        if (Utils.isLogRequired()) {
            SpinBuffer respBuff = new SpinBuffer();
            try {
                respBuff.put(result.toString(), "RequestData");
                respBuff.put(Utils.getDateTime(), "DateAndTime");
                respBuff.put("isoPacked data empty, can't able to void partial approved txn", "Message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AsosManager.getInstance().sendDefaultSos(this.context, this.dao, "VOID_FAIL", respBuff.toString());
        }
    }
}
