/*
 * Sends touches either to the filter handler (kind 0) or to the card-number handler. The handler's
 * result becomes onTouch's return value, which Android reads as whether the event was consumed.
 */
package com.bellera.app.top.uilayer;

import android.view.MotionEvent;
import android.view.View;

public final class VoidScreenTouchListener implements View.OnTouchListener {
    public final int kind;

    public final UIVoidScreen screen;

    public VoidScreenTouchListener(UIVoidScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                return UIVoidScreen.onFilterTouch(screen, v, event);
            default:
                return UIVoidScreen.onCardNumberTouch(screen, v, event);
        }
    }
}
