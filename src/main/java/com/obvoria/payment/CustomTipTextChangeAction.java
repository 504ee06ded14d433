package com.obvoria.payment;

import android.app.Activity;

/** What a change of the custom tip screen's total posts (CustomTipTextWatcher). */
final class CustomTipTextChangeAction {
    static void applyCustomTipText(Activity activity, TTPApplication.SdkActivityTracker tracker) {
        tracker.captureSdkCustomTipDisplayTotal(activity, "custom-tip field changed");
    }
}
