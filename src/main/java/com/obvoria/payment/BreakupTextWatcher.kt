/*
 * Each text change schedules the tracker to attach or refresh the breakup overlay for the
 * activity.
 */
package com.obvoria.payment

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher

class BreakupTextWatcher(private val activity: Activity, private val tracker: TTPApplication.SdkActivityTracker) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Posting defers the update until after the edit is applied.
        activity.window.decorView.post { tracker.attachOrUpdateBreakupOverlay(activity) }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
