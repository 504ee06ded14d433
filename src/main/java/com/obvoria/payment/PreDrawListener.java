/*
 * Pre-draw listener that, before each draw pass, asks the tracker to refresh its overlay for the
 * stored activity and returns that answer, where a false return tells the ViewTreeObserver to
 * cancel the current draw pass.
 */
package com.obvoria.payment;

import android.app.Activity;
import android.view.ViewTreeObserver.OnPreDrawListener;

import com.obvoria.payment.TTPApplication.SdkActivityTracker;

public final class PreDrawListener implements OnPreDrawListener {
    public final Activity activity;
    public final SdkActivityTracker tracker;

    public PreDrawListener(SdkActivityTracker sdkActivityTracker, Activity activity) {
        tracker = sdkActivityTracker;
        this.activity = activity;
    }

    @Override
    public final boolean onPreDraw() {
        SdkActivityTracker sdkActivityTracker = tracker;
        return SdkActivityTracker.invoke$refreshOverlayOnPreDraw(activity, sdkActivityTracker);
    }
}
