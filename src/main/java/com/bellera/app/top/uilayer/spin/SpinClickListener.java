/*
 * Click listener that sends a click to one of two static SpinActivity handlers, handleCloseClick
 * for mode 0 and handleSaveClick for any other mode, each given the bound activity and the clicked
 * view.
 */
package com.bellera.app.top.uilayer.spin;

import android.view.View;

public final class SpinClickListener implements View.OnClickListener {
    public final int mode;
    public final SpinActivity activity;

    public SpinClickListener(SpinActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                SpinActivity.handleCloseClick(activity, view);
                return;
            default:
                SpinActivity.handleSaveClick(activity, view);
                return;
        }
    }
}
