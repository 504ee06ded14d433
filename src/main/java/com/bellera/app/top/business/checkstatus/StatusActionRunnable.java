/*
 * Runnable that forwards to one of two static StatusCheckManager entry points, chosen by mode,
 * passing along the stored manager, context, payload and flag. Mode 0 also needs the context to be
 * an Activity; any other value of mode takes the DAO path.
 */
package com.bellera.app.top.business.checkstatus;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.DAO;

public final class StatusActionRunnable implements Runnable {
    public final int mode;
    public final StatusCheckManager manager;
    public final Context context;
    public final Object payload;
    public final boolean flag;

    public StatusActionRunnable(StatusCheckManager manager, Context context,
                                Object payload, boolean flag, int mode) {
        this.manager = manager;
        this.context = context;
        this.payload = payload;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The payload's type must match the mode, or the cast throws ClassCastException when run.
        // Example: mode 0 given a DAO payload fails, and mode 5 behaves like mode 1.
        switch (mode) {
            case 0:
                // payload holds the preference store in this mode
                StatusCheckManager.runWithPreference(manager, (Activity) context,
                        (CommonAppPreference) payload, flag);
                break;
            default:
                // payload holds the database access object in this mode
                StatusCheckManager.runWithDao(manager, context,
                        (DAO) payload, flag);
                break;
        }
    }
}
