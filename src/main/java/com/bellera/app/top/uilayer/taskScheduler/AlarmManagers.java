/*
 * Schedules, cancels and checks alarms that broadcast to ScheduledTaskReceiver, keyed by a
 * caller-chosen request code, through one lazily created shared instance. Callers build the
 * PendingIntent they pass to setAlarm. cancelScheduledAlarm and scheduledAlarmIsActive rebuild a
 * matching one from the request code alone, which works because PendingIntent matching ignores
 * extras.
 */
package com.bellera.app.top.uilayer.taskScheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bellera.app.top.utility.Utils;

public class AlarmManagers {

    private static AlarmManagers manager;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AlarmManagers getInstance() {
        if (manager == null) {
            manager = new AlarmManagers();
        }
        return manager;
    }

    public void cancelScheduledAlarm(Context context, int pendingIntentRequestCode) {
        // The rebuilt intent has the same receiver class and request code, so AlarmManager cancels
        // any alarm that was set with a PendingIntent matching it.
        PendingIntent pI = getPendingIntent(context, pendingIntentRequestCode);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pI);
        Utils.logPrint('E', "Canceled scheduled alarm");
    }


    /**
     * Returns true when a PendingIntent for this receiver and request code exists. The check goes
     * to the PendingIntent registry, not to AlarmManager.
     */
    public boolean scheduledAlarmIsActive(Context context, int pendingIntentRequestCode) {
        // FLAG_NO_CREATE only looks: a PendingIntent made here without extras would be the one
        // scheduleSettlement gets back, and its alarm would fire without the "settlement" extra.
        PendingIntent pI = PendingIntent.getBroadcast(context, pendingIntentRequestCode, new Intent(context, ScheduledTaskReceiver.class), PendingIntent.FLAG_NO_CREATE | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0));
        if (pI != null) {
            return true;
        } else {
            return false;
        }
    }

    public void setAlarm(Context context, PendingIntent pendingIntent, long triggerTime) {
        // setAlarmClock fires exactly at triggerTime, in wall-clock milliseconds, and replaces an
        // earlier alarm with a matching PendingIntent. The same PendingIntent also serves as the
        // intent the system shows for the alarm clock entry.
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(triggerTime, pendingIntent);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setAlarmClock(alarmClockInfo, pendingIntent);
        Utils.logPrint('E', "Alarm scheduled");
    }

    private PendingIntent getPendingIntent(Context context, int pendingIntentRequestCode) {
        Intent intent = new Intent(context, ScheduledTaskReceiver.class);
        return PendingIntent.getBroadcast(context, pendingIntentRequestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
