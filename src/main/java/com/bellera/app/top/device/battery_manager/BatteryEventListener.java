/*
 * Callback through which BatteryLevelReceiver hands over each battery snapshot it builds.
 */
package com.bellera.app.top.device.battery_manager;

public interface BatteryEventListener {
    void onBatteryStatus(BatteryInfo batteryInfo);
}
