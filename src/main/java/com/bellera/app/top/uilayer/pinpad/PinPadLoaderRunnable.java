/*
 * Runnable that closes the given ProgressLoader through one of three static PinPadManager
 * handlers: kind 0 for success, 1 for failure and any other value for decline.
 */
package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;

public final class PinPadLoaderRunnable implements Runnable {
    public final ProgressLoader loader;
    public final int kind;
    public PinPadLoaderRunnable(ProgressLoader loader, int kind) {
        this.kind = kind; this.loader = loader;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: PinPadManager.closeLoaderOnSuccess(loader); break;
            case 1: PinPadManager.closeLoaderOnFailure(loader); break;
            default: PinPadManager.closeLoaderOnDecline(loader);
        }
    }
}
