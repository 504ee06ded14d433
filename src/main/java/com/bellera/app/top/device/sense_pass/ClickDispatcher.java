/*
 * Serves as one click listener for several screens. The selector chosen at construction decides
 * which static handler receives the click, and the three stored objects are cast to the types that
 * handler expects. If the stored objects do not match the selector's types, the cast throws
 * ClassCastException when the click happens.
 */
package com.bellera.app.top.device.sense_pass;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat.AppUpdateManager;
import com.bellera.app.top.utility.local_db.DAO;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * 0 is the SensePass cancel handler with a timer, 1 the close handler, 2 the popup's positive
     * button, and any other value the app update "install later" handler.
     */
    public final int selector;
    public final Object target;
    public final Object extra;
    public final Object context;

    public ClickDispatcher(Object target, Object extra, Object context, int selector) {
        this.selector = selector;
        this.target = target;
        this.extra = extra;
        this.context = context;
    }

    /**
     * Fixes the selector to 1; note that the DAO comes last here but is stored as extra.
     */
    public ClickDispatcher(SensePass target, Context context, DAO extra) {
        this.selector = 1;
        this.target = target;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public final void onClick(View currentView) {
        switch (selector) {
            case 0: {
                SensePass.handleCancelClick((SensePass) target, (CountDownTimer) extra,
                        (Context) context, currentView);
                break;
            }
            case 1: {
                SensePass.handleCloseClick((SensePass) target, (Context) context,
                        (DAO) extra, currentView);
                break;
            }
            case 2: {
                // In this case the context slot holds a second CheckBox, not a Context.
                PopUpDialog.onPositiveClick((PopUpDialog) target, (CheckBox) extra,
                        (CheckBox) context, currentView);
                break;
            }
            // Catches every selector other than 0 to 2, including negatives.
            default: {
                AppUpdateManager.dispatchInstallLaterClick((AppUpdateManager) target, (ConstraintLayout) extra,
                        (Activity) context, currentView);
                break;
            }
        }
    }
}
