package com.obvoria.payment;

import android.app.Activity;

/** What a layout pass of the tip screen posts (TipLayoutListener): the tip overlay follows it. */
final class TTPApplication$SdkActivityTracker$attachTipTextObservers$1$2 {
    static void applyTipText(Activity activity, TTPApplication.SdkActivityTracker tracker) {
        tracker.attachOrUpdateTipOverlay(activity);
    }
}
