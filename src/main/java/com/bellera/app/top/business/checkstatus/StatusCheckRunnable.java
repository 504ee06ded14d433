/*
 * Runnable that calls one of two static StatusCheckManager methods with its stored arguments. The
 * choice is fixed by which constructor built it: the one taking context before dao sets mode 1 and
 * runs runStatusRecheck, and the one taking dao before context sets mode 0 and runs
 * runStatusCheck.
 */
package com.bellera.app.top.business.checkstatus;

import android.content.Context;

import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.DAO;

public final class StatusCheckRunnable implements Runnable {
    public final int mode;
    public final StatusCheckManager manager;
    public final Context context;
    public final DAO dao;
    public final boolean flag;
    public final CommonAppPreference preference;

    /**
     * The parameter order alone selects the mode, since both constructors take the same types.
     */
    public StatusCheckRunnable(StatusCheckManager manager, Context context, DAO dao, boolean flag, CommonAppPreference preference) {
        this.mode = 1;
        this.manager = manager;
        this.context = context;
        this.dao = dao;
        this.flag = flag;
        this.preference = preference;
    }

    public StatusCheckRunnable(StatusCheckManager manager, DAO dao, Context context, CommonAppPreference preference, boolean flag) {
        this.mode = 0;
        this.manager = manager;
        this.dao = dao;
        this.context = context;
        this.preference = preference;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Any mode other than 0 runs the recheck, though only 0 and 1 are ever set.
        switch (this.mode) {
            case 0: {
                StatusCheckManager.runStatusCheck(manager, context, dao, flag, preference);
                return;
            }
            default: {
                StatusCheckManager.runStatusRecheck(manager, context, dao, flag, preference);
                return;
            }
        }
    }
}
