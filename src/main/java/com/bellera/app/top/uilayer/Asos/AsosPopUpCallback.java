package com.bellera.app.top.uilayer.Asos;

import android.content.Context;

import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;

// Forwards communication status and request data to AsosManager
public final class AsosPopUpCallback implements CommunicationListener, AsosRequestCallBack {
    /**
     * Forwards the manager, context and pop-up dialog to static AsosManager handlers:
     * communication status goes to the alert-timeout handler and request data goes to the
     * app-update-info handler.
     */
    public final AsosManager manager;
    public final Context ctx;
    public final PopUpDialog popUpDialog;

    public AsosPopUpCallback(AsosManager manager, Context ctx, PopUpDialog popUpDialog) {
        this.manager = manager;
        this.ctx = ctx;
        this.popUpDialog = popUpDialog;
    }

    /**
     * Stores the same fields as the constructor above; only the parameter order differs, and
     * behaviour is identical.
     */
    public AsosPopUpCallback(AsosManager manager, PopUpDialog popUpDialog, Context ctx) {
        this.manager = manager;
        this.popUpDialog = popUpDialog;
        this.ctx = ctx;
    }

    @Override
    public void communicationStatus(Boolean response) {
        // The Boolean is passed on unchanged, null included.
        AsosManager.onAlertTimeout(manager, ctx, popUpDialog, response);
    }

    @Override
    public void getData(Object data) {
        AsosManager.onAppUpdateInfoResponse(manager, popUpDialog, ctx, data);
    }
}
