package com.obvoria.payment

import android.app.Activity
import android.view.ViewTreeObserver

/**
 * Posting moves the overlay change out of the layout pass that triggered it.
 */
class TipLayoutListener(private val activity: Activity, private val tracker: TTPApplication.SdkActivityTracker) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Re-apply the tip overlay after every layout pass.
        activity.window.decorView.post { tracker.attachOrUpdateTipOverlay(activity) }
    }
}
