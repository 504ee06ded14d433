package com.bellera.app.top.business.checkstatus;

import android.content.Context;

import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * Delayed retry of the pinpad status inquiry, posted when the status reply is "Retry Status".
 */
class StatusCheckManager$10$1 implements Runnable {
    final StatusCheckManager$10 this$1;
    final DAO val$dao;
    final Context val$context;
    final CommonAppPreference val$preference;
    final String val$sosMessage;

    public StatusCheckManager$10$1(StatusCheckManager$10 this$1, String s, Context context, DAO db, CommonAppPreference pref) {
        this.this$1 = this$1;
        this.val$sosMessage = s;
        this.val$context = context;
        this.val$dao = db;
        this.val$preference = pref;
    }

    public void run() {
        // Appends a marker to the SOS message on each retry, so repeated retries keep extending
        // it.
        String msg = this.val$sosMessage + "Retry status started, ";
        this.this$1.this$0.InquirePinpadTxnStatus(this.val$context, this.val$dao, msg, this.val$preference);
    }
}
