/*
 * Reads the device's default SIM slot from the telephony service by reflection and keeps no state
 * between calls.
 */
package com.bellera.app.top.device.network.cellular;

import reflection.ReflectionHelper;

import android.content.Context;

import java.lang.reflect.Method;

public class CellularHelper {

    // getDefaultSim is not public API, so it is reached by reflection; -1 when unavailable
    public int getDefaultSim(Context context) {
        try {
            Object telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeclaredMethod only sees methods declared on the runtime class itself, not
            // inherited ones, so a missing method throws NoSuchMethodException and lands in the
            // catch.
            Method method = telephonyManager.getClass().getDeclaredMethod("getDefaultSim");
            method.setAccessible(true);
            // A null result fails on unboxing with NullPointerException, which the catch also
            // turns into -1.
            return (Integer) method.invoke(telephonyManager);
        } catch (Exception e) {
            ReflectionHelper.logException(e, new StringBuilder("defaultSimEXP:"), 'E');
            return -1;
        }
    }
}
