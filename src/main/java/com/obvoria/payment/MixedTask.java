/*
 * Runnable that stores two untyped Objects and a mode and, on run(), casts them to the types that
 * one of ten static calls needs across HttpServerService, SdkActivityTracker, MainActivity and
 * TTPManager. Because the fields are plain Objects, each caller must pass objects matching its
 * mode's casts, or run() throws ClassCastException. The stored order is not always the call's
 * order: modes 1 and 3 pass second before first.
 */
package com.obvoria.payment;

import android.view.View;

import com.obvoria.payment.HttpServerService.SaleBatchCheck;
import com.obvoria.payment.TTPApplication.SdkActivityTracker;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import io.flutter.plugin.common.MethodChannel;

/** Runs one of ten unrelated deferred actions, selected by {@code mode}. */
public final class MixedTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * Shortcut for mode 3 that puts the latch in second and the service in first, matching the
     * swapped order case 3 reads them in.
     */
    public MixedTask(CountDownLatch countDownLatch, HttpServerService httpServerService) {
        mode = 3;
        second = countDownLatch;
        first = httpServerService;
    }

    /**
     * General form; mode 3 can also be built here with the service as first and the latch as
     * second.
     */
    public MixedTask(Object first, int i, Object second) {
        mode = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Modes 0 to 8 are matched exactly; any other value, including negatives, hands back to
        // the previous app.
        switch (mode) {
            case 0:
                SaleBatchCheck.startSnapshot(
                        (HttpServerService) first, (SaleBatchCheck) second);
                break;
            case 1:
                SdkActivityTracker.invoke$applyTipChoices((String) second, (List) first);
                break;
            case 2:
                SdkActivityTracker sdkActivityTracker = (SdkActivityTracker) first;
                SdkActivityTracker.invoke$onTipOverlayClick(sdkActivityTracker, (View) second);
                break;
            case 3:
                HttpServerService.releaseSdkLockAfterVoidRetry((CountDownLatch) second, (HttpServerService) first);
                break;
            case 4:
                HttpServerService.runRefreshCloudMid((HttpServerService) first, (String) second);
                break;
            case 5:
                HttpServerService.runClient((HttpServerService) first, (Socket) second);
                break;
            case 6:
                HttpServerService.sdkScreensAlive2((AtomicBoolean) first, (CountDownLatch) second);
                break;
            case 7:
                MainActivity.reportProgress((MainActivity) first, (String) second);
                break;
            case 8:
                MainActivity.reportSessionExpired((MethodChannel.Result) first, (MainActivity) second);
                break;
            default:
                TTPManager.handBackToPreviousApp((String) first, (TTPManager) second);
                break;
        }
    }
}
