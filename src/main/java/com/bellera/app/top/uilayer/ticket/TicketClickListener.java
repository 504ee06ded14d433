package com.bellera.app.top.uilayer.ticket;

import android.view.View;

/**
 * One listener class serves two handlers. Mode 0 calls handleClick and every other mode calls
 * handleAlternateClick.
 */
public final class TicketClickListener implements View.OnClickListener {
    public final int mode;
    public final com.bellera.app.top.uilayer.ticket.UITicketScreen screen;

    public TicketClickListener(com.bellera.app.top.uilayer.ticket.UITicketScreen uITicketScreen, int i) {
        this.mode = i;
        this.screen = uITicketScreen;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        com.bellera.app.top.uilayer.ticket.UITicketScreen uITicketScreen = this.screen;
        switch (i) {
            case 0:
                UITicketScreen.handleClick(uITicketScreen, view);
                return;
            default:
                UITicketScreen.handleAlternateClick(uITicketScreen, view);
                return;
        }
    }
}
