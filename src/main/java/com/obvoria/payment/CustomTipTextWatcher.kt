/*
 * Each edit of the custom-tip field schedules the tracker to capture the custom-tip display total,
 * passing the activity and a reason string.
 */
package com.obvoria.payment

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher

class CustomTipTextWatcher(private val activity: Activity, private val tracker: TTPApplication.SdkActivityTracker) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Recompute the custom-tip display total once the edit has been applied.
        activity.window.decorView.post {
            // The string names what triggered this capture.
            tracker.captureSdkCustomTipDisplayTotal(activity, "custom-tip field changed")
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
