/*
 * Turns a battery-status broadcast into a BatteryInfo and forwards it to the listener registered
 * through setBatteryEventListener. Level, scale, status and plug type are read from intent extras.
 * Without a listener, only the raw level is passed to SoftPosHelpers.logInt.
 */
package com.bellera.app.top.device.battery_manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.utility.Utils;

public class BatteryLevelReceiver extends BroadcastReceiver {

    private BatteryEventListener batteryEventListener = null;

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both level and scale default to -1 when the extra is missing.
        int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Percentage is level times 100 over scale, e.g. level 37 with scale 50 gives 74.0; the
        // product rawLevel * 100 is computed as an int before the cast.
        double percentage = ((double) (rawLevel * 100) / scale);
        // Only a positive percentage is rounded and suffixed, e.g. 73.6 becomes "74%"; zero,
        // negative or NaN results stay "0%".
        String batteryLevel = "0%";
        if (percentage > 0)
            batteryLevel = Math.round(percentage) + "%";
        SoftPosHelpers.logInt("Battery Manager--level--", rawLevel, 'E');
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                -1);
        // Are we charging / charged?
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        // For one specific device model, charging is forced to true regardless of the reported
        // status; the model string goes through Utils.checkStringValue before the comparison.
        if (Utils.checkStringValue(Utils.getModel()) && Utils.getModel().equalsIgnoreCase("WIZARPOS Q2(QD5)")) {
            isCharging = true;
        }

        // How are we charging?
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Other plug values, such as wireless, or a missing extra (-1) leave both flags false.
        boolean isChargingViaUSB = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean isChargingViaAC = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        // The BatteryInfo is only built when a listener is set.
        if (null != batteryEventListener) {
            BatteryInfo info = new BatteryInfo();
            info.setBatteryLevel(rawLevel);
            info.setBatteryPercentage(batteryLevel);
            info.setCharging(isCharging);
            info.setChargingViaUSB(isChargingViaUSB);
            info.setChargingViaAC(isChargingViaAC);
            batteryEventListener.onBatteryStatus(info);
        }
    }

    /**
     * Replaces any previous listener; passing null stops forwarding.
     */
    public void setBatteryEventListener(BatteryEventListener batteryEventListener) {
        this.batteryEventListener = batteryEventListener;
    }
}
