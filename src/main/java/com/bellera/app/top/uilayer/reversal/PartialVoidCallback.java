/*
 * Holds everything one partial-approval void retry needs (activity, invoice and trace numbers,
 * message, DAO, reversal, reversal list and a time value) until the void's result arrives through
 * VoidCallback.
 */
package com.bellera.app.top.uilayer.reversal;

import android.app.Activity;

import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.List;

public final class PartialVoidCallback implements PartialApprovalVoidManager.VoidCallback {
    public final Activity activity;
    public final String invoiceNumber;
    public final String traceNo;
    public final String message;
    public final DAO dao;
    public final Reversal reversal;
    public final List reversalList;
    public final int timeUtc;

    public PartialVoidCallback(Activity activity, String invoiceNumber, String traceNo, String msg, DAO dao, Reversal reversalObj, List reversalList, int timeUtc) {
        this.dao = dao;
        this.invoiceNumber = invoiceNumber;
        this.reversal = reversalObj;
        this.activity = activity;
        this.traceNo = traceNo;
        this.message = msg;
        this.reversalList = reversalList;
        this.timeUtc = timeUtc;
    }

    @Override
    public final void onVoidResult(boolean isSuccess, String msg) {
        // The success flag and result message from the void are added after the stored values, so
        // PartialApprovalVoidManager.executeRetryResult gets the saved context and the outcome in
        // one call.
        PartialApprovalVoidManager.executeRetryResult(this.dao, this.invoiceNumber, this.reversal, this.activity, this.traceNo, this.message, this.reversalList, this.timeUtc, isSuccess, msg);
    }
}
