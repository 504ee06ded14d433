/*
 * Captures a param-download listener with its context, DAO, progress dialog and update listener,
 * and getStatus passes them all, plus the status, to one of two static handlers. No field changes
 * after construction.
 */
package com.bellera.app.top.uilayer.Asos;

import android.content.Context;

import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.splash.SplashCallBack;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;
import com.bellera.app.top.utility.local_db.DAO;

// Splash callback that forwards to the AsosParamDownloadListener handler selected by kind
public final class AsosSplashCallback implements SplashCallBack {
    public final int kind;
    public final AsosParamDownloadListener manager;
    public final Context ctx;
    public final DAO dao;
    public final ProgressDialog progressDialog;
    public final UpdateClickListener clickListener;

    public AsosSplashCallback(AsosParamDownloadListener manager, Context ctx, DAO dao, ProgressDialog progressDialog, UpdateClickListener clickListener) {
        this.kind = 1;
        this.manager = manager;
        this.ctx = ctx;
        this.dao = dao;
        this.progressDialog = progressDialog;
        this.clickListener = clickListener;
    }

    /**
     * The two constructors differ only in parameter order, and that order alone sets kind: ctx
     * before progressDialog gives kind 1, while progressDialog first gives kind 0. Swapping
     * arguments at a call site therefore switches between the firmware and param-download
     * handlers.
     */
    public AsosSplashCallback(AsosParamDownloadListener manager, ProgressDialog progressDialog, Context ctx, DAO dao, UpdateClickListener clickListener) {
        this.kind = 0;
        this.manager = manager;
        this.progressDialog = progressDialog;
        this.ctx = ctx;
        this.dao = dao;
        this.clickListener = clickListener;
    }

    @Override
    public final void getStatus(Object status) {
        switch (kind) {
            case 0:
                AsosParamDownloadListener.onParamDownloadResult(ctx, manager, progressDialog, clickListener, dao, status);
                break;
            // Every kind other than 0 goes to the firmware handler.
            default:
                AsosParamDownloadListener.onFirmwareStatusChecked(ctx, manager, progressDialog, clickListener, dao, status);
                break;
        }
    }
}
