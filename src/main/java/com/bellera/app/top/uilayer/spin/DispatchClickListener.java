/*
 * Click listener shared by two unrelated screens, where the mode decides how its five untyped
 * Object slots are read. Mode 0 casts them to a SpinManager, CountDownTimer, CommonAppPreference,
 * AlertDialog and Context and calls SpinManager.handleChoiceConfirm. Any other mode casts them to
 * an AppUpdateManager, ConstraintLayout, DAO, APK File and AppInstallListener and calls
 * AppUpdateManager.dispatchInstallNowClick. Both branches also pass the stored activity and the
 * clicked view.
 */
package com.bellera.app.top.uilayer.spin;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bellera.app.top.uilayer.tap_on_phone.interfaces.AppInstallListener;
import com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat.AppUpdateManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.DAO;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

public final class DispatchClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object extra;
    public final Activity activity;
    public final Object store;
    public final Object payload;
    public final Object callback;

    public DispatchClickListener(Object owner, Object extra, Activity activity, Object store, Object payload, Object callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
        this.activity = activity;
        this.store = store;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The casts run only at click time, so a constructor call whose arguments do not match the
        // chosen mode compiles and then throws ClassCastException on the first click.
        switch (mode) {
            case 0: {
                SpinManager spin = (SpinManager) owner;
                CountDownTimer timer = (CountDownTimer) extra;
                CommonAppPreference prefs = (CommonAppPreference) store;
                AlertDialog loader = (AlertDialog) payload;
                Context ctx = (Context) callback;
                SpinManager.handleChoiceConfirm(spin, timer, activity, prefs, loader, ctx, view);
                return;
            }
            default: {
                AppUpdateManager mgr = (AppUpdateManager) owner;
                ConstraintLayout dialog = (ConstraintLayout) extra;
                DAO dao = (DAO) store;
                File apkFile = (File) payload;
                AppInstallListener listener = (AppInstallListener) callback;
                // Any mode other than 0 lands here, so a caller building the install-click variant
                // can pass any non-zero mode.
                AppUpdateManager.dispatchInstallNowClick(mgr, dialog, activity, dao, apkFile, listener, view);
                return;
            }
        }
    }
}
