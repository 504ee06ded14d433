package com.bellera.app.top.device.time_zone;

import android.app.AlarmManager;
import android.content.Context;

/**
 * Class that manages the tasks related to change in time and timezones
 */
public class TimeZoneChange {
    /**
     * Holds the Context given to the constructor, which initAlarmManager reads.
     */
    private Context context = null;
    private AlarmManager alarmManager = null;

    /**
     * Creates a Time zone object
     * @param context context of the application
     */
    public TimeZoneChange(Context context) {
        this.context = context;
        // Must run after context is assigned.
        initAlarmManager();
    }

    /**
     * Initialize Time zone manager
     */
    private void initAlarmManager() {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * @param timezoneId id of the timezone which have to be set.
     * sets the time zone on device
     */
    public void changeTimeZone(String timezoneId){
        // If the alarm service was not available, the change is skipped without any signal.
        if(alarmManager != null){
            alarmManager.setTimeZone(timezoneId);
        }
    }
}
