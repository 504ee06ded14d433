/*
 * Runnable that dispatches on the kind code fixed at construction to one of three static
 * pairing-receiver handlers, casting target to the receiver type that handler takes.
 */
package com.bellera.app.top.uilayer.pinpad;

public final class PinPadCallbackRunnable implements java.lang.Runnable {
    public final int kind;
    public final Object target;
    public PinPadCallbackRunnable(int kind, Object target) {
        this.kind = kind; this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: PinPadServerPairingReceiver.runSuccessDialog((PinPadServerPairingReceiver) target); break;
            case 1: PinPadServerPairingReceiver.runInterimSuccess((PinPadServerPairingReceiver) target); break;
            // Every kind other than 0 and 1 lands here, so target must then be a
            // PinPadPairingReceiver or the cast throws ClassCastException.
            default: PinPadPairingReceiver.runNextStep((PinPadPairingReceiver) target);
        }
    }
}
