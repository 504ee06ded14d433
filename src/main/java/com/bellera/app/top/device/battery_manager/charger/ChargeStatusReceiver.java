/*
 * Switches the sleep timeout on power events: never sleep while a charger is connected, and back
 * to the parameter-based timeout when it is removed.
 */
package com.bellera.app.top.device.battery_manager.charger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellera.app.top.device.screenTimeOut.SleepTimer;

public class ChargeStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A fresh SleepTimer is built per broadcast; any other action creates it but changes
        // nothing.
        SleepTimer sleepTimer = new SleepTimer(context);
        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            sleepTimer.setSleepTimeOutNEVER();
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            sleepTimer.setSleepTimeOutFromParam();
        }
    }
}
