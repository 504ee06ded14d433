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

/**
 * Handles the pinpad status reply. It retries on "Retry Status"; otherwise it clears the stored
 * transaction data and then acts on the result.
 */
class StatusCheckManager$10 implements StatusCheckManager.onPinpadStatusListener {
    final StatusCheckManager this$0;
    final DAO val$dao;
    final Context val$context;
    final CommonAppPreference val$preference;

    public StatusCheckManager$10(StatusCheckManager this$0, Context context, DAO db, CommonAppPreference pref) {
        this.this$0 = this$0;
        this.val$context = context;
        this.val$dao = db;
        this.val$preference = pref;
    }

    public void onStatus(String respCode, final String respMessage) {
        Utils.logPrint('I', "pinpad status response::::" + respCode);
        if (Utils.checkStringValue(respCode) && respCode.equalsIgnoreCase("Retry Status")) {
            // The context must be an Activity. The Handler is created inside runOnUiThread, so it
            // binds to the main looper and the retry runs there 2 s later.
            Activity activity = (Activity) this.val$context;
            final Context context = this.val$context;
            final DAO db = this.val$dao;
            final CommonAppPreference pref = this.val$preference;
            // Retry the status inquiry after a short delay
            activity.runOnUiThread(() -> runCallbackTask(this, respMessage, context, db, pref));
            // Returning here keeps the stored transaction data for the retry.
            return;
        }
        // Cleared before the result is processed, on every path that is not a retry.
        this.val$preference.clearTxnPreferenceData();
        this.this$0.processPinpadSuccessResponse(respCode, respMessage, this.val$preference, this.val$context, this.val$dao);
    }

    public void onFailure(String respMessage) {
        Utils.logPrint('I', "pinpad status onFailure::::" + respMessage);

        BaseActivity.setDisplayMsg(respMessage);
        this.val$preference.clearTxnPreferenceData();
        // Request code 2 identifies this screen's result to the calling activity.
        Intent intent = new Intent(this.val$context, UIPinPadStatusScreen.class);
        ((Activity) this.val$context).startActivityForResult(intent, 2);
    }

    public void onCancel() {
        this.val$preference.clearTxnPreferenceData();
        // The final status listener is optional; without one, cancel only clears the stored data.
        if (this.this$0.onFinalStatusListener != null) {
            this.this$0.onFinalStatusListener.onClearData();
        }
    }

    static void runCallbackTask(StatusCheckManager$10 listener, String respMessage, Context context, DAO db, CommonAppPreference pref) {
        new Handler().postDelayed(new StatusCheckManager$10$1(listener, respMessage, context, db, pref), 2000L);
    }
}
