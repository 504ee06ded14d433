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

/**
 * Frames a void request from the stored device details, batch number, last trace number and device
 * profile.
 */
class StatusCheckManager$13 implements Runnable {
    final StatusCheckManager this$0;
    final Context val$context;
    final DAO val$dao;

    public StatusCheckManager$13(StatusCheckManager this$0, DAO db, Context context) {
        this.this$0 = this$0;
        this.val$dao = db;
        this.val$context = context;
    }

    public void run() {
        DeviceDetails details = this.val$dao.getDeviceDetails();
        BatchNumber batchNumber = this.val$dao.getBatchNumber();
        // The trace number is read at run time, so it reflects whatever was saved last before this
        // runs.
        int traceNO = this.val$dao.fetchLastTraceNum();
        DeviceProfile devProfile = this.val$dao.getDeviceProfile();
        SpinBuffer result = BLTransaction.BLFrameReqTxn(details, batchNumber, traceNO, this.val$context, devProfile);
        Utils.logPrint('I', "result void ::::" + result);
        // The SOS here is sent only when logging is required, and it carries the framed request.
        if (Utils.isLogRequired()) {
            SpinBuffer respBuff = new SpinBuffer();
            try {
                respBuff.put(result.toString(), "RequestData");
                respBuff.put(Utils.getDateTime(), "DateAndTime");
                respBuff.put("isoPacked data empty, can't able to void partial approved txn", "Message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AsosManager.getInstance().sendDefaultSos(this.val$context, this.val$dao, "VOID_FAIL", respBuff.toString());
        }
    }
}
