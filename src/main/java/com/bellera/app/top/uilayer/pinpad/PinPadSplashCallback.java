/*
 * SplashCallBack that passes the status result, together with the stored screen and loader, to one
 * of two PinPadPairingReceiver handlers.
 */
package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.splash.SplashCallBack;

public final class PinPadSplashCallback implements SplashCallBack {
    public final PinPadPairingReceiver screen;
    public final ProgressLoader loader;
    public final int kind;
    public PinPadSplashCallback(PinPadPairingReceiver screen, ProgressLoader loader, int kind) {
        this.kind = kind; this.screen = screen; this.loader = loader;
    }

    @Override
    public final void getStatus(Object result) {
        switch (kind) {
            case 0: PinPadPairingReceiver.handleFirstStatus(screen, loader, result); break;
            // Kind 0 selects the first-status handler; every other kind goes to the second.
            default: PinPadPairingReceiver.handleSecondStatus(screen, loader, result);
        }
    }
}
