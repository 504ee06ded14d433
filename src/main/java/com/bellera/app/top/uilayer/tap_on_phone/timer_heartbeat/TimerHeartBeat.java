/*
 * Decides on each timer heartbeat whether to show the update prompt, offer a downloaded APK again,
 * or send a heartbeat to the server to check for updates. The state lives in preference keys:
 * APP_UPDATE_DISMISS is set when the user dismisses, AppUpdateManager writes
 * APP_INSTALLER_LAUNCHED and APK_FILE_PATH before the installer starts, and HB_TIMER gates the
 * server call. While either flag is set, a heartbeat shows a card instead of contacting the
 * server. clearAppUpdatePreferences resets the three app update keys.
 */
package com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat;

import android.app.Activity;
import android.content.Intent;

import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.UIUpdateAppScreen;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.AppInstallListener;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.File;

public class TimerHeartBeat {


    private static TimerHeartBeat timerHeartBeat;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static TimerHeartBeat getInstance() {
        if (timerHeartBeat == null) {
            timerHeartBeat = new TimerHeartBeat();
        }
        return timerHeartBeat;
    }

    /**
     * A launched installer takes priority over a dismissal. Example: with APP_INSTALLER_LAUNCHED
     * true and a saved APK that exists and whose name lacks the current build number, the install
     * card appears. A missing file or a same-build name falls back to the update card. With
     * neither flag set, an NFC-options heartbeat returns before any timer check.
     */
    public void sendTimerHeartBeat(final Activity activity, DAO dao, boolean isNFCOptionsHB) {

        CommonAppPreference commonAppPreference = new CommonAppPreference(activity);
        boolean APP_UPDATE_DISMISS_FLAG = commonAppPreference.getBoolean("APP_UPDATE_DISMISS", false);
        boolean APP_INSTALLER_LAUNCHED = commonAppPreference.getBoolean("APP_INSTALLER_LAUNCHED", false);
        if (APP_UPDATE_DISMISS_FLAG || APP_INSTALLER_LAUNCHED) {
            if (!APP_INSTALLER_LAUNCHED) {
                showAppUpdateAlert(activity, commonAppPreference);
            } else {
                String apkFilePath = commonAppPreference.getString("APK_FILE_PATH", "");
                File file = AppUpdateManager.getInstance().isApkFileExists(apkFilePath);

                if (file != null && AppUpdateManager.getInstance().isApkFilePathOfDifferentVersion(apkFilePath)) {
                    Utils.logPrint('E', "app install attempted-and the file path is different version");
                    // If the installer fails to start again, the update card is shown instead, so
                    // the user still gets a prompt.
                    AppUpdateManager.getInstance().showAppInstallCardView(activity, dao, file, new AppInstallListener() {
                        @Override
                        public void onInstallFailed() {
                            showAppUpdateAlert(activity, commonAppPreference);
                        }
                    });
                } else {
                    showAppUpdateAlert(activity, commonAppPreference);
                }
            }

        } else {
            // NFC-options heartbeats only bring up pending prompts and never start the timed
            // server check.
            if (isNFCOptionsHB)
                return;
            checkForHeartBeat(activity, dao, commonAppPreference);
        }
    }

    /**
     * With both flags false, the next sendTimerHeartBeat takes the timed server check branch
     * again.
     */
    public void clearAppUpdatePreferences(Activity activity){
        CommonAppPreference commonAppPreference = new CommonAppPreference(activity);
        commonAppPreference.putBoolean("APP_UPDATE_DISMISS", false);
        commonAppPreference.putBoolean("APP_INSTALLER_LAUNCHED", false);
        commonAppPreference.putString("APK_FILE_PATH", "");
    }

    private void showAppUpdateAlert(Activity activity, CommonAppPreference commonAppPreference) {
        AppUpdateManager.getInstance().showAppUpdateCardView(activity, getUpdateClickListener(activity, commonAppPreference));
    }

    /**
     * A new callback is built for each prompt or server call, and only onUpdateClicked and
     * onDismissClicked act here.
     */
    private UpdateClickListener getUpdateClickListener(Activity activity, CommonAppPreference commonAppPreference) {
        UpdateClickListener updateClickListener = new UpdateClickListener() {
            @Override
            public void onUpdateClicked() {
                // Builds that are not from the Play Store open the in-app update screen with the
                // auto-download extra under request code 2. Play Store builds hand off to the
                // store instead.
                if (!BuildMode.isPlayStoreApp()) {
                    Intent intent = new Intent(activity, UIUpdateAppScreen.class);
                    intent.putExtra("intentAutoDownload", "autoDownload");
                    activity.startActivityForResult(intent, 2);
                } else {
                    AsosManager.getInstance().openPlayStore(activity);
                }
            }

            @Override
            public void onDismissClicked() {
                appUpdateDismissed(activity);
            }

            @Override
            public void onNothingRequired() {

            }

            @Override
            public void onParamDownloadSuccess() {

            }

            @Override
            public void onParamDownloadFailed(String errorCode, String errorMessage) {

            }
        };
        return updateClickListener;
    }

    /**
     * Only sets the flag. Because sendTimerHeartBeat shows the update card while it is true, a
     * dismissed prompt returns on every later heartbeat until clearAppUpdatePreferences runs.
     */
    public void appUpdateDismissed(Activity activity) {
        CommonAppPreference commonAppPreference = new CommonAppPreference(activity);
        commonAppPreference.putBoolean("APP_UPDATE_DISMISS", true);
    }

    /**
     * HB_TIMER is treated as the earliest time the next heartbeat may go out, and 0 means it was
     * never set. Example: hbTimer 1000 with now at 900 skips the call, while now at 1000 or later
     * sends it.
     */
    private void checkForHeartBeat(Activity activity, DAO dao, CommonAppPreference commonAppPreference) {

        long hbTimer = commonAppPreference.getLong("HB_TIMER", 0L);
        long currentTimeStamp = AsosManager.getInstance().getCurrentTimeStamp();
        Utils.logPrint('E', "--HB-hbTimer--" + hbTimer);
        Utils.logPrint('E', "--HB-currentTimeStamp--" + currentTimeStamp);
        if (hbTimer != 0L && currentTimeStamp < hbTimer) {
            Utils.logPrint('E', "--HB-already send--");
            return;
        } else {
            Utils.logPrint('E', "--HB-send timer Heart Beat--");
            sendHeartBeatForUpdateCheck(activity, dao, commonAppPreference);
        }
    }

    private void sendHeartBeatForUpdateCheck(Activity activity, DAO dao, CommonAppPreference commonAppPreference) {
        // The server call gets the same kind of update callback the card uses, built for this
        // activity and preferences.
        AsosManager.getInstance().webserviceCallForHB(activity, dao, "TIMER", activity, getUpdateClickListener(activity, commonAppPreference));
    }

}
