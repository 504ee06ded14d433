/*
 * Turns BitmapLogo's continuation steps into StatusCallBack objects, so a Boolean from an
 * asynchronous check reaches the next step with the dialog, context, DAO and final callback still
 * bound.
 */
package com.bellera.app.top.uilayer.isoLogo;

import android.content.Context;

import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.utility.local_db.DAO;

// Routes a status result to the matching logo step of BitmapLogo; the constructor used selects the step.
public final class LogoStatusDispatcher implements StatusCallBack {
    /**
     * Set by the constructor: 1 routes to onLogoEnabledChecked and 0 to onLogoChangeChecked. The
     * two constructors differ only in argument order, so that order alone decides the step.
     */
    public final int kind;
    public final BitmapLogo logo;
    public final Context context;
    public final DAO dao;
    public final ProgressDialog dialog;
    public final StatusCallBack callBack;

    // Forwards to the enabled check step
    public LogoStatusDispatcher(BitmapLogo logo, Context context, DAO dao, ProgressDialog dialog, StatusCallBack callBack) {
        this.kind = 1;
        this.logo = logo;
        this.context = context;
        this.dao = dao;
        this.dialog = dialog;
        this.callBack = callBack;
    }

    // Forwards to the URL change check step
    public LogoStatusDispatcher(BitmapLogo logo, ProgressDialog dialog, Context context, DAO dao, StatusCallBack callBack) {
        this.kind = 0;
        this.logo = logo;
        this.dialog = dialog;
        this.context = context;
        this.dao = dao;
        this.callBack = callBack;
    }

    @Override
    public final void getStatus(Object object) {
        // Any kind other than 0 goes to the enabled check.
        switch (kind) {
            case 0:
                logo.onLogoChangeChecked(dialog, context, dao, callBack, object);
                return;
            default:
                logo.onLogoEnabledChecked(context, dao, dialog, callBack, object);
                return;
        }
    }
}
