package com.bellera.app.top.business.checkstatus;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.DAO;

// Runs one of two deferred UI-thread steps, chosen by the constructor that built it: the pinpad
// status retry (StatusCheckPinpadStatusListener.runCallbackTask) or the printing alert
// (StatusCheckManager.runSyncTask).
public final class StatusCheckUiRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;
    public final Context context;
    public final DAO dao;
    public final CommonAppPreference preference;

    public StatusCheckUiRunnable(StatusCheckPinpadStatusListener callback, String text, Context context, DAO dao, CommonAppPreference preference) {
        this.type = 0;
        this.target = callback;
        this.argument = text;
        this.context = context;
        this.dao = dao;
        this.preference = preference;
    }

    public StatusCheckUiRunnable(StatusCheckManager statusCheckManager, Activity activity, DAO dao, Context context, CommonAppPreference preference) {
        this.type = 1;
        this.target = statusCheckManager;
        this.argument = activity;
        this.dao = dao;
        this.context = context;
        this.preference = preference;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    StatusCheckPinpadStatusListener.runCallbackTask((StatusCheckPinpadStatusListener) this.target,
                            (String) this.argument, this.context, this.dao, this.preference);
                    return;
                }
            default:
                {
                    StatusCheckManager.runSyncTask((StatusCheckManager) this.target, (Activity) this.argument,
                            this.dao, this.context, this.preference);
                    return;
                }
        }
    }
}
