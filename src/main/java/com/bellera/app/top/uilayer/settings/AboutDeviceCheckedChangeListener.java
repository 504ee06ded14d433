/*
 * Forwards every checked-state change of the attached compound button, with its new state, to
 * UIAboutDeviceActivity.onViewLogCheckedChanged, and keeps no state of its own.
 */
package com.bellera.app.top.uilayer.settings;

import android.widget.CompoundButton;

public final class AboutDeviceCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public AboutDeviceCheckedChangeListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        UIAboutDeviceActivity.onViewLogCheckedChanged(compoundButton, b);
    }
}
