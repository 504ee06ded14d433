package com.obvoria.payment;

import android.app.Activity;

/** What a change of a breakup text posts (BreakupTextWatcher): the breakup overlay follows it. */
final class TTPApplication$SdkActivityTracker$attachBreakupTextObservers$1$1 {
    static void applyBreakupText(Activity activity, TTPApplication.SdkActivityTracker tracker) {
        tracker.attachOrUpdateBreakupOverlay(activity);
    }
}
