/*
 * Runs the stages of a parameter download started by AsosManager.getParamInfoFromServer.
 * onPreExecute sets the dialog text and onDoInBackGround asks SplashManager for the parameters.
 * The answer goes to onParamInfoReceived: Success stores the TPN password and then checks for a
 * firmware upgrade. A failure status string or an error JSON closes the progress dialog and shows
 * AsosManager's failure popup.
 */
package com.bellera.app.top.uilayer.Asos;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.uilayer.settings.FirmwareUpgradeManager;
import com.bellera.app.top.uilayer.splash.SplashManager;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * Holds what each stage needs; context must be an Activity, because several calls cast it.
 */
class AsosParamDownloadListener implements AsyncTaskListener {
    final AsosManager manager;
    final Context context;
    final DAO dao;
    final ProgressDialog progressDialog;
    final UpdateClickListener updateClickListener;

    public AsosParamDownloadListener(AsosManager manager, ProgressDialog progressDialog, Context context, DAO dao, UpdateClickListener updateClickListener) {
        this.manager = manager;
        this.progressDialog = progressDialog;
        this.context = context;
        this.dao = dao;
        this.updateClickListener = updateClickListener;
    }

    public void onPreExecute() {
        this.progressDialog.setDialogMessage(this.context.getResources().getString(R.string.param_downloading));
    }

    public void onDoInBackGround() {
        SplashManager.getInstance().getParamInfoFromServer((Activity) this.context, this.context, this.dao,
                data -> onParamInfoReceived(this.progressDialog, this.context, this.dao, this.updateClickListener, data));
    }

    public void onPostExecute() {

    }

    /**
     * A String other than Success (case-insensitive) is itself the error text. An error SpinBuffer
     * must have message and error_code; if either is missing, the dialog just closes and the error
     * is logged. Any other data type leaves the dialog open.
     */
    private void onParamInfoReceived(ProgressDialog progressDialog, Context context, DAO dao,
            UpdateClickListener updateClickListener, Object data) {
        if (data instanceof String) {
            String status = (String) data;
            if (status.equalsIgnoreCase("Success")) {
                progressDialog.setDialogMessage(context.getResources().getString(R.string.paramdatareceived));
                SplashManager.getInstance().setTPNPassword((Activity) context, dao,
                        result -> checkFirmwareUpgrade(context, dao, progressDialog, updateClickListener));
                return;
            }
            progressDialog.closeProgressDialog();
            this.manager.showFailurePopUp(context, status, "");
            return;
        }
        if (data instanceof ReportTypes.SpinBuffer) {
            try {
                ReportTypes.SpinBuffer errorResponse = (ReportTypes.SpinBuffer) data;
                String message = errorResponse.get("message").toString();
                String errorCode = errorResponse.get("error_code").toString();
                progressDialog.closeProgressDialog();
                this.manager.showFailurePopUp(context, message, errorCode);
            } catch (Exception e) {
                progressDialog.closeProgressDialog();
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

    /**
     * The firmware check reports to AsosFirmwareUpgradeStatusCallback, which is built with this
     * listener and the same dialog.
     */
    private void checkFirmwareUpgrade(Context context, DAO dao, ProgressDialog progressDialog,
            UpdateClickListener updateClickListener) {
        new FirmwareUpgradeManager()
                .checkFWUpgradeStatus(context, dao, new AsosFirmwareUpgradeStatusCallback(this, progressDialog, context, dao, updateClickListener));
    }

    /**
     * Static bridges that let the callback classes reach the private stages.
     */
    static void onParamDownloadResult(Context context, AsosParamDownloadListener task, ProgressDialog progressDialog, UpdateClickListener updateClickListener, DAO dao, Object status) {
        task.onParamInfoReceived(progressDialog, context, dao, updateClickListener, status);
    }

    static void onFirmwareStatusChecked(Context context, AsosParamDownloadListener task, ProgressDialog progressDialog, UpdateClickListener updateClickListener, DAO dao, Object status) {
        task.checkFirmwareUpgrade(context, dao, progressDialog, updateClickListener);
    }
}
