/*
 * Holds shared timing constants and a lazily created singleton that schedules a one-shot timeout
 * callback on the main thread. startScreenTimeOutThread stores the callback and posts
 * timerRunnable after a delay. When it fires, or when stopScreenTimeOutThread cancels it, both the
 * runnable and the static instance are cleared, so the next getInstance call builds a fresh
 * object. The two CountDownTimer factories show the remaining whole seconds as two digits in a
 * text view and report true to a listener when the countdown ends.
 */
package com.bellera.app.top.device.screenTimeOut;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.utility.Utils;

public class ScreenTimeOut {

    /**
     * Reset to null by both timeout paths, so callers should obtain the instance again through
     * getInstance rather than keeping a reference.
     */
    private static ScreenTimeOut screenTimeOut;
    public static long SCREEN_TIME_OUT = 30_000L; // in ms sec
    public static int CARD_SCREEN_TIMER = 60; // in secs
    public static int CARD_SCREEN_TIMER_IN_MS = 60_000; // in millisecs
    public static long SCREEN_TIME_OUT_POPUP = 10_000L; // in ms sec
    /**
     * 10 * 60000 = 600000 ms.
     */
    public static int SCREEN_TIME_OUT_POPUP_LONG = 10 * 60000; //10 mins
    public static long SCREEN_TIME_OUT_DIALOG = 5_000L; // in ms sec
    public static long SCREEN_TIME_OUT_MINIMUM = 10_000L; // in ms sec
    public static long SCREEN_TIME_OUT_MEDIUM = 30_000L; // in ms sec
    public static long SCREEN_TIME_OUT_MAXIMUM = 120_000L; // in ms sec
    public static long SCREEN_TIME_OUT_CC = 6_000L; // in ms sec
    public static int FW_CONFIG_WAIT_TIME = 10_000; // in ms sec
    public static int FW_CONFIG_TIME_WIFI = 10_000; // in ms sec
    public static int FW_DOWNLOAD_TIME = 10 * 60_000; // in ms sec, 10 min
    /**
     * Has no initializer, so it is 0 until something assigns it.
     */
    public static int APP_DOWNLOAD_TIME; // in ms sec
    public static int SLEEP_TIME = 5 * 60_000; // in ms sec 5 mins
    /**
     * Integer.MAX_VALUE ms is about 2147483 seconds, roughly 596 hours.
     */
    public static final int NEVER_TIMEOUT_FOR_WIZAR = Integer.MAX_VALUE;  // 596hrs
    /**
     * 5 * 60 * 60000 = 18000000 ms.
     */
    public static final int NEVER_TIMEOUT_FOR_KOZEN = 5 * 60 * 60_000; // 5hrs
    /**
     * Bound to the main looper, so timerRunnable and the timeout callback run on the UI thread.
     */
    private final Handler timer_handler = new Handler(Looper.getMainLooper());
    private ScreenTimeOutCallback callback;

    /**
     * The null check is not synchronized, so it assumes calls come from one thread.
     */
    public static ScreenTimeOut getInstance() {
        if (screenTimeOut == null) {
            screenTimeOut = new ScreenTimeOut();
        }
        return screenTimeOut;
    }

    public CountDownTimer setAlertTime(AppCompatTextView time, CommunicationListener communicationListener) {
        Utils.logPrint('I', "ScreenTimeOut.FW_CONFIG_WAIT_TIME:::" + FW_CONFIG_WAIT_TIME);
        // Ticks every second; onTick gets the remaining milliseconds, and integer division
        // truncates, so 7500 ms shows as "07 S".
        return new CountDownTimer(FW_CONFIG_WAIT_TIME, 1000) {
            @Override
            public void onTick(long intervalOfTime) {
                if (time != null) {
                    String strTime = String.valueOf(intervalOfTime / 1000);
                    // Pads single digits so the label always shows at least two characters.
                    if (strTime.length() == 1) {
                        strTime = "0".concat(strTime);
                    }
                    time.setText(strTime + " S");
                }
            }

            @Override
            public void onFinish() {
                Utils.logPrint('I', "time done");
                if (communicationListener != null) {
                    communicationListener.communicationStatus(true);
                }
            }
        }.start();
    }

    public CountDownTimer setLifeTimeDialog(AppCompatTextView time, CommunicationListener communicationListener) {
        // Same display and finish behaviour as setAlertTime, but runs for SCREEN_TIME_OUT instead
        // of FW_CONFIG_WAIT_TIME.
        return new CountDownTimer(SCREEN_TIME_OUT, 1000) {
            @Override
            public void onTick(long intervalOfTime) {
                if (time != null) {
                    String strTime = String.valueOf(intervalOfTime / 1000);
                    if (strTime.length() == 1) {
                        strTime = "0".concat(strTime);
                    }
                    time.setText(strTime + " S");
                }
            }

            @Override
            public void onFinish() {
                Utils.logPrint('I', "time done");
                if (communicationListener != null) {
                    communicationListener.communicationStatus(true);
                }
            }
        }.start();
    }

    /**
     * One-shot: after firing it nulls itself and the singleton, so this instance cannot schedule
     * the timeout again.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            //this is for callback when time out happen
            if (callback != null) {
                callback.timeOut();
            }
            timerRunnable = null;
            screenTimeOut = null;
        }
    };


    public void startScreenTimeOutThread(long time, ScreenTimeOutCallback screenTimeOutCallback) {
        // Replaces any earlier callback; a runnable already posted will report to this new
        // callback.
        this.callback = screenTimeOutCallback;
        try {
            timer_handler.postDelayed(timerRunnable, time);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    public void stopScreenTimeOutThread() {
        try {
            Utils.logPrint('I', "callback" + callback);
            // Acts only when a callback was set, so calling stop without a prior start leaves
            // everything as it is.
            if (callback != null) {
                Utils.logPrint('I', "callback inside" + callback);

                //to stop if is there any pending done in background
                timer_handler.removeCallbacks(timerRunnable);
                // Clearing these mirrors timerRunnable's own cleanup, so the next getInstance call
                // starts from scratch.
                callback = null;
                timerRunnable = null;
                screenTimeOut = null;
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }
}
