/*
 * Wraps one tracker step as a Runnable so it can be handed to anything that accepts one, such as a
 * handler or a view post. The activity and tracker given at construction sit in final fields, and
 * run passes both, in that order, to the static step chosen by the type number. The instance holds
 * no other state, so running it twice repeats the same step with the same activity.
 */
package com.obvoria.payment;

import android.app.Activity;

public final class ActivityTrackerRunnable implements Runnable {
    /**
     * Passed to every step; the runnable keeps a strong reference to it for as long as the
     * runnable itself is held.
     */
    public final Activity activity;
    public final TTPApplication.SdkActivityTracker tracker;
    /**
     * Step selector, read only in run; being final, it cannot be changed after construction.
     */
    public final int type;

    /**
     * Tracker comes first here, while the two-argument constructor takes the activity first.
     */
    public ActivityTrackerRunnable(TTPApplication.SdkActivityTracker tracker, Activity activity, int type) {
        this.type = type;
        this.tracker = tracker;
        this.activity = activity;
    }

    /**
     * No type parameter, so every instance built through this constructor runs the case 1 step.
     */
    public ActivityTrackerRunnable(Activity activity, TTPApplication.SdkActivityTracker tracker) {
        this.type = 1; // Default when only 2 args
        this.activity = activity;
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // Types 0 to 21 each select one step. Any other value, including a negative one, runs the
        // tip layout apply. Renumbering a case changes what every existing caller runs, so
        // new steps must take unused numbers.
        switch (type) {
            // Cases 0 to 18 call static tracker methods, while 19 to 21 and the default call
            // static methods on separate action classes, each with the same activity and tracker
            // pair.
            case 0:
                TTPApplication.SdkActivityTracker.reapplyTipOverlay(activity, tracker);
                break;
            case 1:
                TTPApplication.SdkActivityTracker.scheduleTipBlankSafetyRestore2(activity, tracker);
                break;
            case 2:
                TTPApplication.SdkActivityTracker.restoreTipScreen(activity, tracker);
                break;
            case 3:
                TTPApplication.SdkActivityTracker.hideSdkTipViews(activity, tracker);
                break;
            case 4:
                TTPApplication.SdkActivityTracker.refreshCustomTipOverlay(activity, tracker);
                break;
            case 5:
                TTPApplication.SdkActivityTracker.runResumeCheck(activity, tracker);
                break;
            case 6:
                TTPApplication.SdkActivityTracker.handleResumed(activity, tracker);
                break;
            case 7:
                TTPApplication.SdkActivityTracker.handleActivityResumed2(activity, tracker);
                break;
            case 8:
                TTPApplication.SdkActivityTracker.handleActivityResumed(activity, tracker);
                break;
            case 9:
                TTPApplication.SdkActivityTracker.attachTipObservers(activity, tracker);
                break;
            case 10:
                TTPApplication.SdkActivityTracker.recheckTipVisibility(activity, tracker);
                break;
            case 11:
                TTPApplication.SdkActivityTracker.updateBreakupOverlay(activity, tracker);
                break;
            case 12:
                TTPApplication.SdkActivityTracker.handleActivityCreated(activity, tracker);
                break;
            case 13:
                TTPApplication.SdkActivityTracker.removeTipOverlay(activity, tracker);
                break;
            case 14:
                TTPApplication.SdkActivityTracker.showTipOverlay(activity, tracker);
                break;
            case 15:
                TTPApplication.SdkActivityTracker.syncOverlayWithActivity(activity, tracker);
                break;
            case 16:
                TTPApplication.SdkActivityTracker.retryOverlayAttach(activity, tracker);
                break;
            case 17:
                TTPApplication.SdkActivityTracker.detachOverlay(activity, tracker);
                break;
            case 18:
                TTPApplication.SdkActivityTracker.scheduleOverlayRefresh(activity, tracker);
                break;
            case 19:
                BreakupTextChangeAction.applyBreakupText(activity, tracker);
                break;
            case 20:
                CustomTipTextChangeAction.applyCustomTipText(activity, tracker);
                break;
            case 21:
                TipTextChangeAction.applyTipText(activity, tracker);
                break;
            default:
                // Reached by every type outside 0 to 21, so a mistyped number runs the layout
                // apply instead of failing.
                TipLayoutChangeAction.applyTipLayout(activity, tracker);
                break;
        }
    }
}
