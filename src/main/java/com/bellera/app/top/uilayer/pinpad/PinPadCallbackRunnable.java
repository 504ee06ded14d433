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
            case 0: PinPadConnectScreen$6.runSuccessDialog((PinPadConnectScreen$6) target); break;
            case 1: PinPadConnectScreen$6.runInterimSuccess((PinPadConnectScreen$6) target); break;
            default: PinPadPairingReceiver.runNextStep((PinPadPairingReceiver) target);
        }
    }
}
