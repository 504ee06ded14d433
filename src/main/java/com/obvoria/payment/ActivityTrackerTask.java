/*
 * Runnable that hands an activity, a tracker and an attempt number to one of two static
 * pending-custom-tip steps, so the step can be posted or scheduled to run later.
 */
package com.obvoria.payment;

import android.app.Activity;

import com.obvoria.payment.TTPApplication.SdkActivityTracker;

/** Runs one of two pending custom tip steps, selected by {@code mode}. */
public final class ActivityTrackerTask implements Runnable {
    public final int mode;

    public final Activity activity;
    public final SdkActivityTracker tracker;
    /**
     * Passed through unchanged to either step; nothing here checks or increments it.
     */
    public final int attempt;

    /**
     * Tracker-first argument order builds mode 0, which submits the pending tip.
     */
    public ActivityTrackerTask(SdkActivityTracker sdkActivityTracker, Activity activity, int i) {
        mode = 0;
        tracker = sdkActivityTracker;
        this.activity = activity;
        attempt = i;
    }

    /**
     * Activity-first argument order builds mode 1, the retry; swapping the first two arguments is
     * the only thing that decides which step runs.
     */
    public ActivityTrackerTask(Activity activity, SdkActivityTracker sdkActivityTracker, int i) {
        mode = 1;
        this.activity = activity;
        tracker = sdkActivityTracker;
        attempt = i;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SdkActivityTracker.invoke$submitPendingCustomTip(activity, tracker, attempt);
                break;
            default:
                SdkActivityTracker.retryPendingCustomTip(activity, tracker, attempt);
                break;
        }
    }
}
