/*
 * Handles the two buttons of TimeZoneActivity. Selector 0 invokes the cancel handler and any other
 * value the apply handler, each with the activity and the clicked view.
 */
package com.bellera.app.top.uilayer.settings;

import android.view.View;

public final class TimeZoneClickListener implements View.OnClickListener {
    public final int selector;

    public final TimeZoneActivity activity;

    public TimeZoneClickListener(TimeZoneActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (this.selector) {
            case 0:
                TimeZoneActivity.invokeCancelClick(activity, v);
                break;
            default:
                TimeZoneActivity.invokeApplyClick(activity, v);
        }
    }
}
