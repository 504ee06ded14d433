package com.obvoria.payment;

import android.app.Activity;

/** What a change of the tip screen's text posts (TipTextWatcher): the tip overlay follows it. */
final class TipTextChangeAction {
    static void applyTipText(Activity activity, TTPApplication.SdkActivityTracker tracker) {
        tracker.attachOrUpdateTipOverlay(activity);
    }
}
