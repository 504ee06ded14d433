/*
 * Forwards clicks to one of two static handlers on UITicketScreen, chosen by the mode given at
 * construction, and passes along the screen and the clicked view.
 */
package com.bellera.app.top.uilayer.ticket;

import android.view.View;

public final class TicketClickListener implements View.OnClickListener {
    public final int mode;
    public final com.bellera.app.top.uilayer.ticket.UITicketScreen screen;

    public TicketClickListener(com.bellera.app.top.uilayer.ticket.UITicketScreen uITicketScreen, int i) {
        this.mode = i;
        this.screen = uITicketScreen;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 selects handleClick, and every other value selects handleAlternateClick.
        switch (mode) {
            case 0:
                UITicketScreen.handleClick(screen, view);
                return;
            default:
                UITicketScreen.handleAlternateClick(screen, view);
                return;
        }
    }
}
