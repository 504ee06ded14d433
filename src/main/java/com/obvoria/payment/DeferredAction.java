package com.obvoria.payment;

import com.obvoria.payment.TTPApplication.SdkActivityTracker;

import io.flutter.plugin.common.MethodChannel;

public final class DeferredAction implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target must match the mode: a SdkActivityTracker for 0 and 1, and a
        // MethodChannel.Result otherwise. A mismatch throws ClassCastException when this runs.
        switch (mode) {
            case 0:
                SdkActivityTracker.tearDownSdkAfterCancel((SdkActivityTracker) target);
                return;
            case 1:
                SdkActivityTracker.tearDownSdkAfterCancel2((SdkActivityTracker) target);
                return;
            default:
                MainActivity.reportSessionExpired((MethodChannel.Result) target);
                return;
        }
    }
}
