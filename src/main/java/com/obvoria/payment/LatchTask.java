/*
 * Runnable with two unrelated jobs picked by mode: 0 schedules the tracker's tip-next click with
 * an int and a String, and any other mode passes an AtomicReference, the int and a CountDownLatch
 * to a service step.
 */
package com.obvoria.payment;

import com.obvoria.payment.TTPApplication.SdkActivityTracker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class LatchTask implements Runnable {
    public final int mode;

    public final Object target;
    public final int value;
    public final Object extra;

    /**
     * Target and extra must match the casts for the chosen mode, or run() throws
     * ClassCastException.
     */
    public LatchTask(int value, int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SdkActivityTracker.scheduleTipNextClick((SdkActivityTracker) target, value, (String) extra);
                return;
            default:
                HttpServerService.sdkFlowLogTail2((AtomicReference) target, value, (CountDownLatch) extra);
                return;
        }
    }
}
