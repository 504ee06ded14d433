/*
 * Runnable that gives an HttpServerService, an AtomicReference and a CountDownLatch to the
 * service's tip-adjust step (mode 0) or its settle step (any other mode); the same reference and
 * latch objects are handed over, not copies, so the code that built the task still holds them.
 */
package com.obvoria.payment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class ServiceLatchTask implements Runnable {
    public final int mode;

    public final HttpServerService service;
    public final AtomicReference atomicReference;
    public final CountDownLatch latch;

    public ServiceLatchTask(HttpServerService httpServerService, AtomicReference atomicReference, CountDownLatch countDownLatch, int i) {
        mode = i;
        service = httpServerService;
        this.atomicReference = atomicReference;
        latch = countDownLatch;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                HttpServerService.runHandleTipAdjust(service, atomicReference, latch);
                return;
            default:
                HttpServerService.runSettle(service, atomicReference, latch);
                return;
        }
    }
}
