/*
 * Reads and writes the system-wide sound-effects setting through Settings.System, storing 1 for
 * enabled and 0 for disabled.
 */
package com.bellera.app.top.device;

import reflection.ReflectionHelper;

import android.content.Context;
import android.provider.Settings;

import com.pelriren.softpos.SoftPosHelpers;

public class TouchPadTone {

    public void enableTouchPadToneOnSystem(Context context, boolean isEnable) {
        try {
            // Writing a system setting can throw, for example SecurityException without the
            // write-settings permission; any exception is passed to ReflectionHelper.logException
            // and the method returns normally.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, isEnable ? 1 : 0);
        } catch (Exception e) {
            ReflectionHelper.logException(e, new StringBuilder("touch_pad-exp:--"), 'E');
        }
    }

    public boolean isTouchPadToneEnabledOnSystem(Context context) {
        // Defaults to 1 when the setting is absent, so a missing entry reads as enabled; any
        // nonzero value counts as enabled.
        final int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);
        boolean status = value != 0;
        SoftPosHelpers.logBoolean("touch_pad-exp:--", status, 'E');
        return status;
    }

}
