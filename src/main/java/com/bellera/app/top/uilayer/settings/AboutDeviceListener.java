/*
 * Serves UIAboutDeviceActivity as both a base-URL status callback and a battery listener. The
 * selector fixed at construction decides which host label a status result updates: 0 goes to
 * updateSteamHost and any other value to updatePortalHost, so the activity needs one instance per
 * host. Battery reports go to updateBatteryInfo whatever the selector is.
 */
package com.bellera.app.top.uilayer.settings;

import com.bellera.app.top.business.webservice.CallBackBaseUrl;
import com.bellera.app.top.device.battery_manager.BatteryEventListener;
import com.bellera.app.top.device.battery_manager.BatteryInfo;

public final class AboutDeviceListener implements CallBackBaseUrl, BatteryEventListener {
    public final int selector;

    public final UIAboutDeviceActivity activity;

    public AboutDeviceListener(UIAboutDeviceActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public void getStatus(Object status) {
        switch (this.selector) {
            case 0:
                UIAboutDeviceActivity.updateSteamHost(activity, status);
                break;
            default:
                UIAboutDeviceActivity.updatePortalHost(activity, status);
        }
    }

    @Override
    public void onBatteryStatus(BatteryInfo status) {
        UIAboutDeviceActivity.updateBatteryInfo(activity, status);
    }
}
