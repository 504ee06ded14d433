package com.obvoria.payment

import android.app.Activity
import android.view.KeyEvent
import android.view.Window

/**
 * Every callback except dispatchKeyEvent goes straight to the original.
 */
class BackKeyWindowCallback(private val original: Window.Callback, private val tracker: TTPApplication.SdkActivityTracker, private val activity: Activity) : Window.Callback by original {
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Down, up and repeat events are all consumed, so the cancel prompt comes only once per
        // press.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key never reaches the window; on release the tracker
            // asks whether to cancel instead.
            if (event.action == KeyEvent.ACTION_UP) tracker.askCancelFromBackKey(activity)
            return true  // consume
        }
        return original.dispatchKeyEvent(event)
    }
}
