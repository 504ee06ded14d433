/*
 * Runnable that calls one of three static handlers with a target and an extra argument, picking
 * the handler by kind.
 */
package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.utility.CommonAppPreference;

public final class PinPadManagerRunnable implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * Its expected type follows kind: a String message for 0, a CommonAppPreference for 1 and a
     * ProgressLoader otherwise; target is a PinPadServerPairingReceiver for 0 and a PinPadManager
     * otherwise.
     */
    public final Object arg;
    public PinPadManagerRunnable(Object target, int kind, Object arg) {
        this.kind = kind; this.target = target; this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: PinPadServerPairingReceiver.runFailureDialog((PinPadServerPairingReceiver) target, (String) arg); break;
            case 1: PinPadManager.applyPreference((PinPadManager) target, (CommonAppPreference) arg); break;
            default: PinPadManager.finishLoading((PinPadManager) target, (ProgressLoader) arg);
        }
    }
}
