/*
 * Forwards touch events to one of two static UITicketScreen handlers, picked by the mode given at
 * construction. It returns the handler's result as the flag for whether the event was consumed.
 */
package com.bellera.app.top.uilayer.ticket;

import android.view.MotionEvent;
import android.view.View;

public final class TicketTouchListener implements View.OnTouchListener {
    public final int mode;
    public final com.bellera.app.top.uilayer.ticket.UITicketScreen screen;

    public TicketTouchListener(com.bellera.app.top.uilayer.ticket.UITicketScreen uITicketScreen, int i) {
        this.mode = i;
        this.screen = uITicketScreen;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Mode 0 selects handleTouch, and every other value selects handleAlternateTouch.
        switch (mode) {
            case 0:
                return UITicketScreen.handleTouch(screen, view, motionEvent);
            default:
                return UITicketScreen.handleAlternateTouch(screen, view, motionEvent);
        }
    }
}
