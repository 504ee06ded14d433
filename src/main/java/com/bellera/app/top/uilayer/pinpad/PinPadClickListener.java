/*
 * Single click listener shared by the connect screen's buttons: the kind code chosen at
 * construction selects which static PinPadConnectScreen handler receives the screen and the
 * clicked view.
 */
package com.bellera.app.top.uilayer.pinpad;

import android.view.View;

public final class PinPadClickListener implements View.OnClickListener {
    public final PinPadConnectScreen screen;
    public final int kind;

    public PinPadClickListener(PinPadConnectScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: PinPadConnectScreen.onDisableClicked(screen, view); break;
            case 1: PinPadConnectScreen.restartIdleTimer(screen, view); break;
            case 2: PinPadConnectScreen.onCloseClicked(screen, view); break;
            case 3: PinPadConnectScreen.onNextClicked(screen, view); break;
            case 4: PinPadConnectScreen.onUnpairClicked(screen, view); break;
            // Any kind other than 0 through 4 is treated as the enable action.
            default: PinPadConnectScreen.onEnableClicked(screen, view);
        }
    }

}
