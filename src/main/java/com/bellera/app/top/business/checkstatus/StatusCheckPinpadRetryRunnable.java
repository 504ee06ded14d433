package com.bellera.app.top.business.checkstatus;

import android.content.Context;

import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * Delayed retry of the pinpad status inquiry, posted when the status reply is "Retry Status".
 */
class StatusCheckPinpadRetryRunnable implements Runnable {
    final StatusCheckPinpadStatusListener statusListener;
    final DAO dao;
    final Context context;
    final CommonAppPreference preference;
    final String sosMessage;

    public StatusCheckPinpadRetryRunnable(StatusCheckPinpadStatusListener statusListener, String s, Context context, DAO db, CommonAppPreference pref) {
        this.statusListener = statusListener;
        this.sosMessage = s;
        this.context = context;
        this.dao = db;
        this.preference = pref;
    }

    public void run() {
        // Appends a marker to the SOS message on each retry, so repeated retries keep extending
        // it.
        String msg = this.sosMessage + "Retry status started, ";
        this.statusListener.manager.InquirePinpadTxnStatus(this.context, this.dao, msg, this.preference);
    }
}
