package com.obvoria.payment;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The fields are kept untyped so that both constructors can share them. run casts them back
 * according to type.
 */
public final class ServiceTaskRunnable implements Runnable {
    public final int type;
    public final Object obj1;
    public final String text;
    public final Object obj2;
    public final Object obj3;

    /**
     * Only types 0 and 1 suit this constructor. Any other value reaches the service branch, and
     * its casts fail.
     */
    public ServiceTaskRunnable(TTPApplication.SdkActivityTracker trackers, Activity activity, String text, Object list, int type) {
        this.type = type;
        this.obj1 = trackers;
        this.obj2 = activity;
        this.text = text;
        this.obj3 = list;
    }

    /**
     * Always sets type 2, which is the service branch.
     */
    public ServiceTaskRunnable(HttpServerService service, String query, AtomicReference text, CountDownLatch line) {
        this.type = 2;
        this.obj1 = service;
        this.text = query;
        this.obj2 = text;
        this.obj3 = line;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                TTPApplication.SdkActivityTracker.showCustomTipOverlayAfterSdkNavigation2(
                        (TTPApplication.SdkActivityTracker) obj1, (Activity) obj2, text, (SdkTipChoice) obj3);
                break;
            case 1:
                TTPApplication.SdkActivityTracker.applyTipChoices(
                        (TTPApplication.SdkActivityTracker) obj1, (Activity) obj2, text, (List<String>) obj3);
                break;
            default:
                HttpServerService.runRecentTransactions(
                        (HttpServerService) obj1, text, (AtomicReference) obj2, (CountDownLatch) obj3);
                break;
        }
    }
}
