package com.bellera.app.top.device.tap_on_phone.epay.util;

import android.util.Log;

/**
 * Log and text helpers of the HPP screens.
 */
public class HPPUtils {
    private static final String TAG = "HPP";

    public static void logPrint(String message) {
        Log.d(TAG, message);
    }

    /**
     * Null, blank and the text "null" in any case count as no value.
     */
    public static boolean checkStringValue(String value) {
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }
}
