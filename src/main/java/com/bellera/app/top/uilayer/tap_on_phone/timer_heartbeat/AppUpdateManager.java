/*
 * Shows and hides one shared card in an activity that prompts for an app update or install, and
 * routes its button taps. The two show methods make the card visible and attach listeners that
 * call back through the static dispatch methods into private handlers, and each handler hides the
 * card first. The install path saves a flag and the APK path in preferences, then starts the
 * system package installer through a FileProvider URI. If the launch throws, it reports the
 * failure and tells the caller's listener. Helpers check whether a saved APK still exists and
 * whether its file name lacks the running build number.
 */
package com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.bellera.app.top.R;
import com.bellera.app.top.device.sense_pass.ClickDispatcher;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.spin.DispatchClickListener;
import com.bellera.app.top.uilayer.splash.SplashManager;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.AppInstallListener;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.File;
import java.util.regex.Pattern;

public class AppUpdateManager {
    private static AppUpdateManager appUpdateManager;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static AppUpdateManager getInstance() {
        if (appUpdateManager == null) {
            appUpdateManager = new AppUpdateManager();
        }
        return appUpdateManager;
    }

    // Static entry points used by the click listener classes
    public static void dispatchInstallNowClick(AppUpdateManager manager, ConstraintLayout interactiveLayout, Activity activity, DAO dao, File apkFile, AppInstallListener listener, View view) {
        manager.handleInstallNowClick(interactiveLayout, activity, dao, apkFile, listener, view);
    }

    public static void dispatchUpdateDismissClick(AppUpdateManager manager, ConstraintLayout interactiveLayout, UpdateClickListener updateClickListener, View view) {
        manager.handleUpdateDismissClick(interactiveLayout, updateClickListener, view);
    }

    public static void dispatchUpdateClick(AppUpdateManager manager, ConstraintLayout interactiveLayout, UpdateClickListener updateClickListener, View view) {
        manager.handleUpdateClick(interactiveLayout, updateClickListener, view);
    }

    public static void dispatchInstallLaterClick(AppUpdateManager manager, ConstraintLayout interactiveLayout, Activity activity, View view) {
        manager.handleInstallLaterClick(interactiveLayout, activity, view);
    }


    /**
     * Fills the card with the update wording and wires its two buttons. The card views are the
     * same ones showAppInstallCardView uses, so whichever of the two ran last owns the button
     * listeners.
     */
    public void showAppUpdateCardView(Activity activity, UpdateClickListener updateClickListener) {
        ConstraintLayout interactiveLayout = activity.findViewById(R.id.aspl_appInstallLayout);
        AppCompatTextView title = activity.findViewById(R.id.aspl_appUpdateTxt);
        AppCompatTextView description = activity.findViewById(R.id.aspl_appUpdateDescTxt);
        CardView installNotNowView = activity.findViewById(R.id.aspl_installNotNowCardView);
        CardView installAppView = activity.findViewById(R.id.aspl_installAppCardView);
        AppCompatTextView installAppTxt = activity.findViewById(R.id.aspl_installAppTxt);
        // showAppUpdateLayout only changes a card that is GONE, so a card that is INVISIBLE stays
        // hidden.
        showAppUpdateLayout(interactiveLayout);

        installAppTxt.setText(activity.getResources().getString(R.string.tap_update));
        title.setText(activity.getResources().getString(R.string.tap_app_update));
        description.setText(activity.getResources().getString(R.string.tap_app_update_des));
        // AppUpdateButtonClickListener treats 0 as dismiss and every other value as update, so 1
        // here only has to differ from 0.
        installNotNowView.setOnClickListener(new AppUpdateButtonClickListener(AppUpdateManager.this, interactiveLayout, updateClickListener, 0));
        installAppView.setOnClickListener(new AppUpdateButtonClickListener(AppUpdateManager.this, interactiveLayout, updateClickListener, 1));
    }


    /**
     * Reuses the same card for the install prompt but keeps whatever texts it already shows and
     * replaces only the button listeners. 'Not now' goes to ClickDispatcher with 3, and install
     * goes to DispatchClickListener with the file and listener.
     */
    public void showAppInstallCardView(Activity activity, DAO dao, File apkFile, AppInstallListener listener) {
        ConstraintLayout interactiveLayout = activity.findViewById(R.id.aspl_appInstallLayout);
        CardView installNotNowView = activity.findViewById(R.id.aspl_installNotNowCardView);
        CardView installAppView = activity.findViewById(R.id.aspl_installAppCardView);
        showAppUpdateLayout(interactiveLayout);
        installNotNowView.setOnClickListener(new ClickDispatcher(AppUpdateManager.this, interactiveLayout, activity, 3));
        installAppView.setOnClickListener(new DispatchClickListener(AppUpdateManager.this, interactiveLayout, activity, dao, apkFile, listener, 1));
    }

    private void showAppUpdateLayout(ConstraintLayout interactiveLayout) {
        if (interactiveLayout.getVisibility() == View.GONE) {
            interactiveLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors showAppUpdateLayout: only a VISIBLE card is set to GONE, and an INVISIBLE one is
     * left as it is.
     */
    private void closeAppUpdateLayout(ConstraintLayout interactiveLayout) {
        if (interactiveLayout.getVisibility() == View.VISIBLE) {
            interactiveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finishing comes before the installer starts, and that same activity is then passed on for
     * the FileProvider URI and the installer launch.
     */
    private void handleInstallNowClick(ConstraintLayout interactiveLayout, Activity activity, DAO dao, File apkFile, AppInstallListener listener, View view) {
        closeAppUpdateLayout(interactiveLayout);
        activity.finish();
        AppUpdateManager.getInstance().openApplicationInstaller(activity, dao, apkFile, listener);
    }

    /**
     * Closes the activity as well as the card and changes no preference, so the saved installer
     * flag and APK path stay set.
     */
    private void handleInstallLaterClick(ConstraintLayout interactiveLayout, Activity activity, View view) {
        closeAppUpdateLayout(interactiveLayout);
        activity.finish();
    }

    /**
     * The card is hidden before the callback runs, so a callback that shows the card again is not
     * undone afterwards.
     */
    private void handleUpdateDismissClick(ConstraintLayout interactiveLayout, UpdateClickListener updateClickListener, View view) {
        closeAppUpdateLayout(interactiveLayout);
        updateClickListener.onDismissClicked();
    }

    private void handleUpdateClick(ConstraintLayout interactiveLayout, UpdateClickListener updateClickListener, View view) {
        closeAppUpdateLayout(interactiveLayout);
        updateClickListener.onUpdateClicked();
    }


    public File isApkFileExists(String apkFilePathStr) {
        File file = null;
        if (Utils.checkStringValue(apkFilePathStr)) {
            file = new File(apkFilePathStr);
            if (file.exists()) {
            } else {
                // A missing file comes back as null rather than as a File that does not exist, and
                // callers test for null before offering the install.
                file = null;
            }
        }
        return file;
    }

    /**
     * The build number must appear in the file name, not bounded by other digits. For a path
     * ending "app_512.apk" and build number "512", the result
     * is false (same version). A path rejected by Utils.checkStringValue also gives false.
     */
    public boolean isApkFilePathOfDifferentVersion(String apkFilePath) {
        // Only the name part is matched, so digits in directory names are ignored. Pattern.quote
        // makes the build number literal, and the lookarounds stop a partial match. Example: build
        // number 51 against app_512.apk fails because a 2 follows, so the result is true.
        boolean isDiff = Utils.checkStringValue(apkFilePath) && !new File(apkFilePath).getName().matches("(?s).*(?<!\\d)" + Pattern.quote(Utils.getCustomBuildNumber()) + "(?!\\d).*");
        return isDiff;
    }


    /**
     * The flag and path are saved first, so they stay recorded even if building the URI or
     * starting the installer throws. Any exception goes to SplashManager.updateAPIStatus and to an
     * SOS, is logged, and ends in listener.onInstallFailed.
     */
    public void openApplicationInstaller(Activity activity, DAO dao, File apkFile, AppInstallListener listener) {
        try {
            keepAppInstallerLaunchedFlag(activity, apkFile);

            // The authority is the application ID plus .provider. If it does not match a declared
            // FileProvider, getUriForFile throws IllegalArgumentException and the catch block
            // runs.
            Uri apkPath = FileProvider.getUriForFile(activity, BuildMode.getApplicationID() + ".provider", apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW, apkPath);
            intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            intent.setDataAndType(apkPath, "application/vnd.android.package-archive");
            // setFlags replaces any earlier flags, so the read grant has to be added after it. The
            // grant lets the installer open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The result comes back to this activity under request code 11.
            activity.startActivityForResult(intent, 11);
        } catch (Exception e) {
            SplashManager.getInstance().updateAPIStatus(activity, dao, "0", activity.getResources().getString(R.string.UNABLE_TO_UPDATE_APP), "0", "", "APP");
            AsosManager.getInstance().sendSos(activity, dao, "APP_FAIL", activity.getResources().getString(R.string.UNABLE_TO_UPDATE_APP));
            Utils.logPrint('E', Utils.stackTraceToString(e));
            listener.onInstallFailed();
        }
    }

    /**
     * These are the two keys TimerHeartBeat reads on the next heartbeat to decide whether to offer
     * the install again.
     */
    private void keepAppInstallerLaunchedFlag(Activity activity, File apkFile) {
        String apkFilePath = apkFile.getAbsolutePath();
        CommonAppPreference commonAppPreference = new CommonAppPreference(activity);
        commonAppPreference.putBoolean("APP_INSTALLER_LAUNCHED", true);
        commonAppPreference.putString("APK_FILE_PATH", apkFilePath);
    }

}
