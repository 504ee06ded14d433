/*
 * Runnable that performs one deferred PinPadConnectScreen step on the given screen, chosen by
 * kind: 0 through 3 select the reset, restart, loading or pinpad-button-state handler, and any
 * other value updates button visibility.
 */
package com.bellera.app.top.uilayer.pinpad;

public final class PinPadScreenRunnable implements Runnable {
    public final PinPadConnectScreen screen;
    public final int kind;
    public PinPadScreenRunnable(PinPadConnectScreen screen, int kind) {
        this.kind = kind; this.screen = screen;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: PinPadConnectScreen.resetDatabaseAndProfile(screen); break;
            case 1: PinPadConnectScreen.restartIfAmountEntry(screen); break;
            case 2: PinPadConnectScreen.loadParamsAndKeys(screen); break;
            case 3: PinPadConnectScreen.applyPinpadButtonState(screen); break;
            default: PinPadConnectScreen.updateButtonVisibility(screen);
        }
    }
}
