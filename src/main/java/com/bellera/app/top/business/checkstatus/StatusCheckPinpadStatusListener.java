/*
 * Receives pin pad status outcomes for StatusCheckManager and picks the next step. A "Retry
 * Status" code, matched ignoring case, schedules StatusCheckPinpadRetryRunnable two seconds later.
 * Any other code clears the stored transaction preferences and hands the result to the manager.
 * Failure shows the message on a status screen, and cancel notifies the manager's final-status
 * listener; both clear the preferences first. The context must be an Activity for the retry and
 * failure paths.
 */
package com.bellera.app.top.business.checkstatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.pinpad.UIPinPadStatusScreen;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

class StatusCheckPinpadStatusListener implements StatusCheckManager.onPinpadStatusListener {
    final StatusCheckManager manager;
    final DAO dao;
    final Context context;
    final CommonAppPreference preference;

    public StatusCheckPinpadStatusListener(StatusCheckManager manager, Context context, DAO db, CommonAppPreference pref) {
        this.manager = manager;
        this.context = context;
        this.dao = db;
        this.preference = pref;
    }

    public void onStatus(String respCode, final String respMessage) {
        Utils.logPrint('I', "pinpad status response::::" + respCode);
        if (Utils.checkStringValue(respCode) && respCode.equalsIgnoreCase("Retry Status")) {
            Activity activity = (Activity) this.context;
            // Retry the status inquiry after a short delay
            activity.runOnUiThread(() -> runCallbackTask(this, respMessage, this.context, this.dao, this.preference));
            return;
        }
        this.preference.clearTxnPreferenceData();
        this.manager.processPinpadSuccessResponse(respCode, respMessage, this.preference, this.context, this.dao);
    }

    public void onFailure(String respMessage) {
        Utils.logPrint('I', "pinpad status onFailure::::" + respMessage);

        BaseActivity.setDisplayMsg(respMessage);
        this.preference.clearTxnPreferenceData();
        // Request code 2 is what the Activity's onActivityResult receives when this screen
        // returns.
        Intent intent = new Intent(this.context, UIPinPadStatusScreen.class);
        ((Activity) this.context).startActivityForResult(intent, 2);
    }

    public void onCancel() {
        this.preference.clearTxnPreferenceData();
        if (this.manager.onFinalStatusListener != null) {
            this.manager.onFinalStatusListener.onClearData();
        }
    }

    static void runCallbackTask(StatusCheckPinpadStatusListener listener, String respMessage, Context context, DAO db, CommonAppPreference pref) {
        // 2000 ms delay; each retry builds a fresh Handler and runnable.
        new Handler().postDelayed(new StatusCheckPinpadRetryRunnable(listener, respMessage, context, db, pref), 2000L);
    }
}
