/*
 * Turns a tap on either button of the update card into a call on AppUpdateManager's static
 * dispatch methods. It carries the layout to hide and the callback to notify, and the click type
 * given at construction fixes which handler runs.
 */
package com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;

/**
 * Routes a click on the app update card's buttons to AppUpdateManager: clickType 0 is dismiss
 * (not now), and any other value is update (install).
 */
public final class AppUpdateButtonClickListener
        implements View.OnClickListener {
    /**
     * Read only in onClick and final, so one listener always routes to the same handler.
     */
    public final int clickType;
    public final AppUpdateManager updateManager;
    public final ConstraintLayout layout;
    public final UpdateClickListener listener;


    /**
     * The manager is stored rather than looked up, so clicks go to whichever instance built this
     * listener.
     */
    public AppUpdateButtonClickListener(AppUpdateManager manager, ConstraintLayout layout, UpdateClickListener listener, int clickType) {
        this.clickType = clickType;
        this.updateManager = manager;
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (clickType) {
            case 0: {
                AppUpdateManager.dispatchUpdateDismissClick(this.updateManager, this.layout, this.listener, view);
                break;
            }

            default: {
                AppUpdateManager.dispatchUpdateClick(this.updateManager, this.layout, this.listener, view);
                break;
            }
        }
    }
}
