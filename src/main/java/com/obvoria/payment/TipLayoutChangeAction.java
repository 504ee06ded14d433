package com.obvoria.payment;

import android.app.Activity;

/** What a layout pass of the tip screen posts (TipLayoutListener): the tip overlay follows it. */
final class TipLayoutChangeAction {
    static void applyTipLayout(Activity activity, TTPApplication.SdkActivityTracker tracker) {
        tracker.attachOrUpdateTipOverlay(activity);
    }
}
