package com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;

/**
 * Routes a card click to AppUpdateManager: clickType 0 is dismiss, and any other value is update.
 */
public final class CardClickListener2
        implements View.OnClickListener {
    public final int clickType;
    public final AppUpdateManager updateManager;
    public final ConstraintLayout layout;
    public final UpdateClickListener listener;


    public CardClickListener2(AppUpdateManager manager, ConstraintLayout layout, UpdateClickListener listener, int i) {
        this.clickType =  i;
        this.updateManager = manager;
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (clickType) {
            case 0: {
                ConstraintLayout clickedLayout = this.layout;
                UpdateClickListener clickListener = this.listener;
                AppUpdateManager.dispatchUpdateDismissClick(this.updateManager, clickedLayout, clickListener, view);
                break;
            }

            // Every value other than 0, including negatives, counts as an update click.
            default: {
                ConstraintLayout clickedLayout = this.layout;
                UpdateClickListener clickListener = this.listener;
                AppUpdateManager.dispatchUpdateClick(this.updateManager, clickedLayout, clickListener, view);
                break;
            }
        }
    }
}
