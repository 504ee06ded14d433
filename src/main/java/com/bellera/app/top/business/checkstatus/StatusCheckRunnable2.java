package com.bellera.app.top.business.checkstatus;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.DAO;

// Runs one of two deferred calls, chosen by the constructor that built it.
public final class StatusCheckRunnable2 implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;
    public final Context context;
    public final DAO dao;
    public final CommonAppPreference preference;

    public StatusCheckRunnable2(StatusCheckManager$10 callback, String text, Context context, DAO dao, CommonAppPreference preference) {
        this.type = 0;
        this.target = callback;
        this.argument = text;
        this.context = context;
        this.dao = dao;
        this.preference = preference;
    }

    public StatusCheckRunnable2(StatusCheckManager statusCheckManager, Activity activity, DAO dao, Context context, CommonAppPreference preference) {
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
                    StatusCheckManager$10 callback = (StatusCheckManager$10) this.target;
                    String text = (String) this.argument;
                    DAO dao = this.dao;
                    CommonAppPreference preference = this.preference;
                    StatusCheckManager$10.runCallbackTask(callback, text, this.context, dao, preference);
                    return;
                }
            default:
                {
                    StatusCheckManager statusCheckManager = (StatusCheckManager) this.target;
                    Activity activity = (Activity) this.argument;
                    Context context = this.context;
                    CommonAppPreference preference = this.preference;
                    StatusCheckManager.runSyncTask(statusCheckManager, activity, dao, context, preference);
                    return;
                }
        }
    }
}
