package com.bellera.app.top.device.time_zone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ACTION_TIMEZONE_CHANGED and tells the listener, if one is set.
 */
public class TimeZoneEventReceiver extends BroadcastReceiver {
    private TimeZoneEventListener timeZoneEventListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (timeZoneEventListener != null && Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            timeZoneEventListener.onTimeZoneChanged();
        }
    }

    public void setTimeZoneEventListener(TimeZoneEventListener timeZoneEventListener) {
        this.timeZoneEventListener = timeZoneEventListener;
    }
}
