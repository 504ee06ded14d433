/*
 * Gives haptic feedback through the system vibrator: a short double pulse for taps and a single
 * half-second pulse. The vibrator is looked up once and cached. Devices without one are skipped
 * silently, and exceptions are only logged.
 */
package com.bellera.app.top.device.tap_on_phone.vibrator;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.bellera.app.top.utility.Utils;

public class TapIndicator {

    private Context context = null;
    private Vibrator vibrator = null;

    public TapIndicator(Context context) {
        this.context = context;
    }

    /**
     * Looks up the vibrator service on first use and caches it; if the lookup returns null, it is
     * tried again on the next call.
     */
    private Vibrator getVibratorService() {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    private boolean isDeviceSupportsVibrator(Vibrator vibrator) {
        if (vibrator != null && vibrator.hasVibrator())
            return true;
        else
            return false;
    }

    public void tapVibrate() {
        try {
            Vibrator vibrator = getVibratorService();
            if (isDeviceSupportsVibrator(vibrator)) {

                // Timings in milliseconds, starting with the delay: 0 wait, 50 on, 50 off, 50 on,
                // which gives two 50 ms pulses. The repeat index -1 plays the pattern once.
                long[] pattern = new long[]{0,50,50, 50};

                vibrator.vibrate(pattern,-1);

            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    public void vibrateDevice() {
        try {
            Vibrator vibrator = getVibratorService();
            // One 500 ms pulse at the device's default strength.
            if (isDeviceSupportsVibrator(vibrator))
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

}
