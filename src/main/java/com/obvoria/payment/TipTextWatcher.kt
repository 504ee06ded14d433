/*
 * Each text change schedules the tracker to attach or refresh the tip overlay, as the tip layout
 * listener does.
 */
package com.obvoria.payment

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher

class TipTextWatcher(private val activity: Activity, private val tracker: TTPApplication.SdkActivityTracker) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Posting defers the update until the edit has been applied.
        activity.window.decorView.post { tracker.attachOrUpdateTipOverlay(activity) }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
