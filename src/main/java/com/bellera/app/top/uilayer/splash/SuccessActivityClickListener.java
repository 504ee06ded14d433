/*
 * Routes a click to one of two static SuccessActivity handlers, picked by the code fixed at
 * construction: 0 goes to onCloseClicked and any other value goes to onOkClicked.
 */
package com.bellera.app.top.uilayer.splash;

import android.view.View;

public final class SuccessActivityClickListener implements View.OnClickListener {
    public final int code;
    public final SuccessActivity activity;

    public SuccessActivityClickListener(SuccessActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.code) {
            case 0:
                SuccessActivity.onCloseClicked(activity, view);
                break;
            default:
                SuccessActivity.onOkClicked(activity, view);
                break;
        }
    }
}
