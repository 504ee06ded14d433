package com.bellera.app.top.device.time_zone;

/**
 * Interface to handle the time zone events
 */
public interface TimeZoneEventListener {
    /**
     * Notified after the device time zone has changed.
     */
    void onTimeZoneChanged();
}
