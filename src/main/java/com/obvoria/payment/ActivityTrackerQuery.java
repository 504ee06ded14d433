/*
 * Defers one of five SdkActivityTracker tip-overlay operations until invoke() is called and
 * returns whatever that static operation returns; the mode given at construction fixes the
 * operation, and the stored activity and tracker are passed on unchanged, activity first.
 */
package com.obvoria.payment;

import android.app.Activity;

import com.obvoria.payment.TTPApplication.SdkActivityTracker;

import com.obvoria.payment.BackCallback;

/** Runs one of five tip overlay steps for an activity, selected by {@code mode}. */
public final class ActivityTrackerQuery implements BackCallback {
    /**
     * Values 0 to 3 each pick a specific step; any other value, negatives included, falls to the
     * entry-choice step in the default branch.
     */
    public final int mode;

    public final SdkActivityTracker tracker;
    public final Activity activity;

    public ActivityTrackerQuery(SdkActivityTracker sdkActivityTracker, Activity activity, int i) {
        mode = i;
        tracker = sdkActivityTracker;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Mode is final, so a given instance runs the same step on every call to invoke.
        switch (mode) {
            case 0:
                SdkActivityTracker trackerForOverlay = tracker;
                return SdkActivityTracker.invoke$attachOrUpdateTipOverlay(activity, trackerForOverlay);
            case 1:
                SdkActivityTracker trackerForEntry = tracker;
                return SdkActivityTracker.invoke$showCustomTipEntryOverlay(activity, trackerForEntry);
            case 2:
                SdkActivityTracker trackerForSubmit = tracker;
                return SdkActivityTracker.invoke$continueTipSubmitFromSdk(activity, trackerForSubmit);
            case 3:
                SdkActivityTracker trackerForBack = tracker;
                return SdkActivityTracker.invoke$handleSdkTipEntryBack(activity, trackerForBack);
            default:
                SdkActivityTracker trackerForChoice = tracker;
                return SdkActivityTracker.invoke$handleSdkTipEntryChoice(activity, trackerForChoice);
        }
    }
}
