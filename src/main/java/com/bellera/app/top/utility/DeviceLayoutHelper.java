package com.bellera.app.top.utility;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Screen orientation by device size: phones stay in portrait, tablets (smallest width 600 dp or
 * more) follow the sensor.
 */
public class DeviceLayoutHelper {

    public static final int TABLET_MIN_WIDTH_DP = 600;

    public static void applyPhonePortraitTabletSensor(Activity activity) {
        boolean tablet = activity.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
        int orientation = tablet ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
