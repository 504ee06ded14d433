package com.bellera.app.top.uilayer.Asos;

import android.content.Context;

import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * Receives the result of the firmware upgrade check that follows a parameter download.
 */
class AsosFirmwareUpgradeStatusCallback implements MultiStatusCallBack {
    final DAO dao;
    final Context context;
    final ProgressDialog progressDialog;
    final UpdateClickListener updateClickListener;
    final AsosParamDownloadListener downloadListener;

    public AsosFirmwareUpgradeStatusCallback(AsosParamDownloadListener downloadListener, ProgressDialog progressDialog, Context context, DAO dao, UpdateClickListener updateClickListener) {
        this.downloadListener = downloadListener;
        this.progressDialog = progressDialog;
        this.context = context;
        this.dao = dao;
        this.updateClickListener = updateClickListener;
    }

    @Override
    public void getStatus(Object status, Object extraInfo) {
        if (status instanceof Boolean) {
            boolean upgradeStatus = ((Boolean) status).booleanValue();
            com.pelriren.softpos.SoftPosHelpers.logWithBoolean("Asos checkFWUpgradeStatus: ", upgradeStatus, 'E');
            if (upgradeStatus) {
                this.progressDialog.closeProgressDialog();
                this.downloadListener.manager.openUISettingsScreen(this.context, extraInfo);
                return;
            }
            this.downloadListener.manager.checkOtherProcess(this.context, this.dao, this.progressDialog, this.updateClickListener);
            return;
        }
        this.downloadListener.manager.checkOtherProcess(this.context, this.dao, this.progressDialog, this.updateClickListener);
    }
}
