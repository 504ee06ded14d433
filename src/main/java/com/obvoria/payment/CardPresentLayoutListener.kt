/*
 * Every global layout pass asks the tracker to refresh the overlay from the activity's SDK views.
 */
package com.obvoria.payment

import android.app.Activity
import android.view.ViewTreeObserver

class CardPresentLayoutListener(
    private val tracker: TTPApplication.SdkActivityTracker,
    private val activity: Activity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() { tracker.updateOverlayFromSdkViews(activity) }
}
