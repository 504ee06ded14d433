/*
 * Passes a sleep-timer timeout callback on to SuccessActivity with its boolean unchanged. Code 0
 * sends it to startAmountEntryWorker and any other code sends it to startAmountEntryThread, so one
 * class serves both callers.
 */
package com.bellera.app.top.uilayer.splash;

import com.bellera.app.top.device.screenTimeOut.SleepTimerListener;

public final class SuccessActivitySleepListener implements SleepTimerListener {

    public final int code;
    public final SuccessActivity activity;

    public SuccessActivitySleepListener(SuccessActivity activity, int i) {
        this.code = i;
        this.activity = activity;
    }

    @Override
    public final void onSetTimeOut(boolean p1) {
        switch (this.code) {
            case 0:
                SuccessActivity.startAmountEntryWorker(activity,p1);
                break;
            default:
                SuccessActivity.startAmountEntryThread(activity, p1);
                break;

        }
    }
}
