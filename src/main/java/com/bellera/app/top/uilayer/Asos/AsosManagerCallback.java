/*
 * Bundles a manager, context, DAO, two untyped parameters and a kind code so that one object can
 * act as either a request callback or a status callback for AsosManager. The constructor used
 * decides what param1 and param2 hold, and so which casts in the callbacks succeed.
 */
package com.bellera.app.top.uilayer.Asos;

import ReportTypes.SpinBuffer;

import android.content.Context;

import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;
import com.bellera.app.top.utility.local_db.DAO;

/** Callback that forwards to the AsosManager handler selected by kind. */
public final class AsosManagerCallback implements AsosRequestCallBack, StatusCallBack {
    public final AsosManager manager;
    public final Context ctx;
    public final DAO dao;
    public final Object param1;
    public final Object param2;
    /**
     * Constructor two fixes kind 3 and constructor three fixes kind 0, and both reach the default
     * branch of getData, so only the first constructor, given kind 1 or 2, reaches the SOS
     * handlers.
     */
    public final int kind;

    public AsosManagerCallback(AsosManager manager, Context ctx, String sos, Object appFlowMessage, DAO dao, int kind) {
        this.manager = manager;
        this.ctx = ctx;
        this.param1 = sos;
        this.param2 = appFlowMessage;
        this.dao = dao;
        this.kind = kind;
    }

    public AsosManagerCallback(AsosManager manager, Context ctx, DAO dao, String eventName, Object obj) {
        this.manager = manager;
        this.ctx = ctx;
        this.param1 = eventName;
        this.dao = dao;
        this.param2 = obj;
        this.kind = 3;
    }

    public AsosManagerCallback(AsosManager manager, ProgressDialog progressDialog, Context ctx, DAO dao, UpdateClickListener updateClickListener) {
        this.manager = manager;
        this.param1 = progressDialog;
        this.ctx = ctx;
        this.dao = dao;
        this.param2 = updateClickListener;
        this.kind = 0;
    }

    @Override
    public void getData(Object data) {
        switch (kind) {
            case 1:
                // Case 1 casts param2 to String and case 2 casts it to SpinBuffer, so
                // appFlowMessage must have the type its kind expects or a ClassCastException is
                // thrown.
                AsosManager.onSosEnabledDefault(manager, ctx, (String) param1, (String) param2, dao, data);
                break;
            case 2:
                AsosManager.onSosEnabledWithRequest(manager, ctx, (String) param1, (SpinBuffer) param2, dao, data);
                break;
            default:
                AsosManager.onOfflineLogEnabled(manager, ctx, (String) param1, dao, param2, data);
                break;
        }
    }

    @Override
    public void getStatus(Object data) {
        // For a non-null param1, only the third constructor's values pass these casts.
        AsosManager.onTimeZoneChecked(manager, (ProgressDialog) param1, ctx, dao, (UpdateClickListener) param2, data);
    }
}
