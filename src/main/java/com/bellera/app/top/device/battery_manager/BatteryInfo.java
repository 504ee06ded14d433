/*
 * Plain mutable holder for one battery reading, filled by BatteryLevelReceiver and passed to a
 * BatteryEventListener; it does no validation or derivation of its own.
 */
package com.bellera.app.top.device.battery_manager;

public class BatteryInfo {
    /**
     * Rounded percentage text with a trailing percent sign, such as "85%", or "0%" when the
     * computed value is not positive.
     */
    private String batteryPercentage;
    /**
     * Raw EXTRA_LEVEL value, not scaled to 100; -1 if the broadcast lacked it.
     */
    private int batteryLevel;
    private boolean isCharging;
    /**
     * As filled by the receiver, the AC and USB flags come from the plug type alone, so they can
     * differ from isCharging and are never both true.
     */
    private boolean isChargingViaAC;
    private boolean isChargingViaUSB;

    public String getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(String batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    public boolean isChargingViaAC() {
        return isChargingViaAC;
    }

    public void setChargingViaAC(boolean chargingViaAC) {
        isChargingViaAC = chargingViaAC;
    }

    public boolean isChargingViaUSB() {
        return isChargingViaUSB;
    }

    public void setChargingViaUSB(boolean chargingViaUSB) {
        isChargingViaUSB = chargingViaUSB;
    }
}
