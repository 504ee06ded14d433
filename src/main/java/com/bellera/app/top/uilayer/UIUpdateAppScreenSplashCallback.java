/*
 * Receives the result of parameter initialisation and chooses the next step on the UI thread. A
 * String equal to "Success" in any letter case starts a firmware upgrade check, which either opens
 * settings or continues with checkOtherProcess. Any other string, and any SpinBuffer, closes the
 * progress dialog and shows a failure popup. On the continue paths the progress dialog is handed
 * on to checkOtherProcess instead of being closed.
 */
package com.bellera.app.top.uilayer;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.uilayer.settings.FirmwareUpgradeManager;
import com.bellera.app.top.uilayer.splash.SplashCallBack;
import com.bellera.app.top.utility.Utils;

import ReportTypes.SpinBuffer;

 class UIUpdateAppScreenSplashCallback implements SplashCallBack {
     final UIUpdateAppScreen screen;
     final ProgressDialog progressDialog;

    public UIUpdateAppScreenSplashCallback(UIUpdateAppScreen updateScreen, ProgressDialog dialog) {
        screen = updateScreen;
        progressDialog = dialog;
    }

    public void getStatus(Object result) {
        // Runs on the caller's thread and sets the success message before the result is checked,
        // so this text is also set just before a failure closes the dialog.
        screen.endTime = System.currentTimeMillis();
        progressDialog.setDialogMessage(screen.getResources().getString(R.string.parameter_initialization_completed_successfully_you_can_continue_now));
        screen.runOnUiThread(new Runnable() {
            public void run() {
                // A result that is neither a String nor a SpinBuffer, including null, matches no
                // branch: the dialog stays open and nothing more happens.
                if (result instanceof String) {
                    if (((String) result).equalsIgnoreCase("Success")) {
                        (new FirmwareUpgradeManager()).checkFWUpgradeStatus(screen.context, screen.dao, new MultiStatusCallBack() {
                            public void getStatus(Object status, Object data) {
                                // A status that is not a Boolean, including null, continues the
                                // flow the same way as false.
                                if (status instanceof Boolean) {
                                    boolean upgradeRequired = (Boolean) status;
                                    SoftPosHelpers.logWithBoolean("UIUpdateAppScreen checkFWUpgradeStatus: ", upgradeRequired, 'E');
                                    if (upgradeRequired) {
                                        progressDialog.closeProgressDialog();
                                        // The data from the upgrade check is passed to the
                                        // settings screen unchanged.
                                        screen.openUISettingsScreen(screen.context, data);
                                    } else {
                                        screen.checkOtherProcess(progressDialog);
                                    }
                                } else {
                                    screen.checkOtherProcess(progressDialog);
                                }

                            }
                        });
                    } else if (((String) result).equalsIgnoreCase("Failure Template")) {
                        progressDialog.closeProgressDialog();
                        String templateFailedMessage = screen.getResources().getString(R.string.template_failed);
                        screen.showFailurePopUp(screen, templateFailedMessage, "");
                    } else {
                        progressDialog.closeProgressDialog();
                        // Any other string is shown as the popup message itself, with an empty
                        // error code.
                        screen.showFailurePopUp(screen, (String) result, "");
                    }
                } else if (result instanceof SpinBuffer) {
                    progressDialog.closeProgressDialog();

                    try {
                        SpinBuffer response = (SpinBuffer) result;
                        // A non-empty response must carry message and error_code; if get returns
                        // null for either, toString throws and the catch shows the generic
                        // unable-to-download message.
                        if (response != null && response.values.size() > 0) {
                                String message = response.get("message").toString();
                                String error_code = response.get("error_code").toString();
                                screen.showFailurePopUp(screen, message, error_code);
                            } else {
                                screen.showFailurePopUp(screen, screen.getResources().getString(R.string.UNABLE_TO_DOWNLOAD_PARAM), "");
                            }
                    } catch (Exception exception) {
                        Utils.logPrint('E', Utils.stackTraceToString(exception));
                        screen.showFailurePopUp(screen, screen.getResources().getString(R.string.UNABLE_TO_DOWNLOAD_PARAM), "");
                    }
                }

            }
        });
    }
}
