/*
 * Checks whether developer settings are enabled on the device and reports the result through a
 * DebuggingInterface; it can also open the developer options screen. setDebuggingInterface must be
 * called before isUSBDebuggingEnabled or intentToDeveloperOptionSetting, because the paths that
 * report a result call the listener without a null check. Only PROD builds read the device
 * setting; other build modes report disabled without reading it.
 */
package com.bellera.app.top.device.tap_on_phone.usb_debugging;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.Utils;

public class USBDebugging {

    private Activity activity = null;
    private DebuggingInterface debuggingInterface = null;
    /**
     * Request code passed to startActivityForResult; the activity gets it back when the settings
     * screen closes.
     */
    private final int DEVELOPER_OPTION_CODE = 1983;
    private final int USB_DEBUGGING_ENABLED = 1;
    private final int USB_DEBUGGING_DISABLED = 0;

    public USBDebugging(Activity activity) {
        this.activity = activity;
    }

    private void checkForDeveloperOptions() {

        try {
            // Reads the development-settings flag, with 0 as the default when it is absent. 1 maps
            // to onDebuggingEnabled, 0 to onDebuggingDisabled, and any other value or an exception
            // to onFailed.
            int check_value = Settings.Secure.getInt(activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);

            Utils.logPrint('E',"usb debugging:" + check_value);

            if (check_value == USB_DEBUGGING_ENABLED) {
               debuggingInterface.onDebuggingEnabled();
            } else if (check_value == USB_DEBUGGING_DISABLED) {
                debuggingInterface.onDebuggingDisabled();
            } else {
                debuggingInterface.onFailed();
            }
        } catch (Exception e) {
            Utils.logPrint('E',Utils.stackTraceToString(e));
            debuggingInterface.onFailed();
        }
    }

    public void intentToDeveloperOptionSetting() {
        try {
            Intent devintent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            // The settings screen's result is delivered to the activity, not to this class, which
            // does not re-check the setting on its own.
            activity.startActivityForResult(devintent,DEVELOPER_OPTION_CODE);
        } catch (Exception e) {
            Utils.logPrint('E',Utils.stackTraceToString(e));
            debuggingInterface.onFailed();
        }
    }

    public void isUSBDebuggingEnabled() {
        try {
            String buildmode = BuildMode.getBuildMode();

            // A build mode that fails Utils.checkStringValue or is not "PROD" in any letter case
            // skips the device check and reports disabled.
            if (Utils.checkStringValue(buildmode) && buildmode.equalsIgnoreCase("PROD")) {
                checkForDeveloperOptions();
            } else {
                debuggingInterface.onDebuggingDisabled();
            }

        } catch (Exception e) {
            Utils.logPrint('E',Utils.stackTraceToString(e));
            debuggingInterface.onFailed();
        }
    }

    public void setDebuggingInterface(DebuggingInterface debuggingInterface) {
        this.debuggingInterface = debuggingInterface;
    }

}
