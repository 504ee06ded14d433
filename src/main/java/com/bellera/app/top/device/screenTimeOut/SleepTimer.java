package com.bellera.app.top.device.screenTimeOut;

import reflection.ReflectionHelper;

import android.content.Context;
import android.provider.Settings;

import com.bellera.app.top.utility.Utils;

/**
 * Writes the system screen off timeout and reports success or failure to the listener.
 */
public class SleepTimer {
    private final Context context;

    /**
     * Constructor
     *
     * @param context Context
     */
    public SleepTimer(Context context) {
        this.context = context;
    }


    //Set timeout listener
    private SleepTimerListener sleepTimerListener = null;

    public void setSleepTimerListener(SleepTimerListener sleepTimerListener) {
        this.sleepTimerListener = sleepTimerListener;
    }

    //get current device screen timeout
    private int getScreenTimeOut() {
        // Returns 0 when the setting can't be read.
        int timeout = 0;
        try {
            timeout = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception ex) {
            ReflectionHelper.logException(ex, new StringBuilder("-timeout-get--EXP--"), 'E');
        }
        return timeout;
    }

    //set device screen timeOut
    private void setScreenTimeOut(int time) {
        try {
            // Writing system settings needs the write settings permission; any exception is
            // reported to the listener as false.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
            // The listener hears true only after putInt returns without throwing.
            setTimeoutListener(true);
        } catch (Exception ex) {
            setTimeoutListener(false);
            ReflectionHelper.logException(ex, new StringBuilder("-timeout-set--EXP--"), 'E');
        }
    }

    /**
     * get status true when timeout set
     * else false for failure.
     *
     * @param status true when timeout set
     */

    private void setTimeoutListener(boolean status) {
        if (sleepTimerListener != null) {
            sleepTimerListener.onSetTimeOut(status);
        }
    }

    /**
     * When charger removed.
     * set timeout to SLEEP_TIME
     */
    public void setSleepTimeOutFromParam() {

        Utils.logPrint('E', "charger-REMOVED-PARAM-TIME-" + ScreenTimeOut.SLEEP_TIME);
        // SLEEP_TIME is a mutable static, 300_000 ms by default, so whatever value it holds at
        // call time is written.
        setScreenTimeOut(ScreenTimeOut.SLEEP_TIME);

    }

    /**
     * When we connected to charge from machine.
     * set timeout to NEVER_TIMEOUT
     */
    public void setSleepTimeOutNEVER() {
        Utils.logPrint('E', "charger-CONNECTED-TIMEOUT-NEVER");
        String model = Utils.getModel();
        // Models matched by Utils.isKozenPOSModel get 18_000_000 ms; all others get
        // Integer.MAX_VALUE ms.
        if (Utils.isKozenPOSModel(model))
            setScreenTimeOut(ScreenTimeOut.NEVER_TIMEOUT_FOR_KOZEN);
        else
            setScreenTimeOut(ScreenTimeOut.NEVER_TIMEOUT_FOR_WIZAR);
    }

}
