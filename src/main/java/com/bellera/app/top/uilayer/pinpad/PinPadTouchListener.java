/*
 * Touch listener that forwards events to a static PinPadConnectScreen handler picked by kind: 0
 * for the pinpad switch, anything else for selection.
 */
package com.bellera.app.top.uilayer.pinpad;

import android.view.MotionEvent;
import android.view.View;

public final class PinPadTouchListener implements View.OnTouchListener {
    public final PinPadConnectScreen screen;
    public final int kind;
    public PinPadTouchListener(PinPadConnectScreen screen, int kind) {
        this.kind = kind; this.screen = screen;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            // The handler's return value becomes onTouch's result, which tells Android whether the
            // event was consumed.
            case 0: return PinPadConnectScreen.onPinpadSwitchTouch(screen, view, event);
            default: return PinPadConnectScreen.onSelectionTouch(screen, view, event);
        }
    }
}
