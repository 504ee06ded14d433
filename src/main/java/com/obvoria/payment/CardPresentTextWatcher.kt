/*
 * Each text change asks the tracker to refresh the overlay from SDK views.
 */
package com.obvoria.payment

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher

class CardPresentTextWatcher(
    private val tracker: TTPApplication.SdkActivityTracker,
    private val activity: Activity
) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Called directly, not posted, so it runs inside the text-change callback.
        tracker.updateOverlayFromSdkViews(activity)
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
