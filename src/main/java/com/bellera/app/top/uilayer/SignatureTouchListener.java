/*
 * Holds no state, so one instance can serve any view; it returns the static handler's boolean to
 * Android.
 */
package com.bellera.app.top.uilayer;

import android.view.MotionEvent;
import android.view.View;

/** Touch listener that forwards to UISignatureScreen. */
public final class SignatureTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return UISignatureScreen.passThroughTouch(view, event);
    }
}
