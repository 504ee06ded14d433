/*
 * Lazily created singleton holding charger-related helpers for the sleep timeout. Both public
 * timeout methods report true to the given SleepTimerListener without reading the context. A
 * private helper can query the plug state from the sticky battery broadcast.
 */
package com.bellera.app.top.device.battery_manager.charger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.bellera.app.top.device.screenTimeOut.SleepTimerListener;

public class ChargeStatusDetector {

    private static ChargeStatusDetector chargeStatusDetector;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ChargeStatusDetector getInstance() {
        if (chargeStatusDetector == null) {
            chargeStatusDetector = new ChargeStatusDetector();
        }
        return chargeStatusDetector;
    }

    /**
     * Calls onSetTimeOut(true) whenever a listener is given; a null listener does nothing.
     */
    public void setSleepTimeOut(Context context, final SleepTimerListener sleepTimerListener) {
        if (sleepTimerListener != null)
            sleepTimerListener.onSetTimeOut(true);
    }

    private boolean isDeviceCharging(Context context) {
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
            // without subscribing to future ones.
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            int plugginState = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only AC or USB count as charging; other plug values and any exception, such as a
            // null sticky intent, give false.
            return plugginState == BatteryManager.BATTERY_PLUGGED_AC || plugginState == BatteryManager.BATTERY_PLUGGED_USB;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same as setSleepTimeOut: onSetTimeOut(true) for a non-null listener.
     */
    public void resetToParamBasedTimeout(Context context, final SleepTimerListener sleepTimerListener) {
        if (sleepTimerListener != null)
            sleepTimerListener.onSetTimeOut(true);
    }
}
