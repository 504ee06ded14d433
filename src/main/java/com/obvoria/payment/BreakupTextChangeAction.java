package com.obvoria.payment;

import android.app.Activity;

/** What a change of a breakup text posts (BreakupTextWatcher): the breakup overlay follows it. */
final class BreakupTextChangeAction {
    static void applyBreakupText(Activity activity, TTPApplication.SdkActivityTracker tracker) {
        tracker.attachOrUpdateBreakupOverlay(activity);
    }
}
