package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.splash.SplashCallBack;

public final class PinPadSplashCallback implements SplashCallBack {
    public final PinPadConnectScreen$7 screen;
    public final ProgressLoader loader;
    public final int kind;
    public PinPadSplashCallback(PinPadConnectScreen$7 screen, ProgressLoader loader, int kind) {
        this.kind = kind; this.screen = screen; this.loader = loader;
    }

    @Override
    public final void getStatus(Object result) {
        switch (kind) {
            case 0: PinPadConnectScreen$7.handleFirstStatus(screen, loader, result); break;
            default: PinPadConnectScreen$7.handleSecondStatus(screen, loader, result);
        }
    }
}
