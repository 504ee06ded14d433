/*
 * Packs three deferred tasks into one class by sharing Object fields whose meaning depends on the
 * type. The tracker constructor serves types 0 and 1, which show a custom tip overlay or apply tip
 * choices for an activity. The service constructor always sets type 2, which runs a
 * recent-transactions query and hands it a result reference and a latch.
 */
package com.obvoria.payment;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class ServiceTaskRunnable implements Runnable {
    public final int type;
    /**
     * Holds the tracker for types 0 and 1 and the service for type 2; run casts it to match.
     */
    public final Object trackerOrService;
    public final String text;
    public final Object activityOrResultRef;
    public final Object tipDataOrLatch;

    /**
     * Only 0 or 1 suit this constructor, because any other type reaches the default case, whose
     * casts to service, AtomicReference and CountDownLatch fail on these arguments.
     */
    public ServiceTaskRunnable(TTPApplication.SdkActivityTracker trackers, Activity activity, String text, Object tipData, int type) {
        this.type = type;
        this.trackerOrService = trackers;
        this.activityOrResultRef = activity;
        this.text = text;
        this.tipDataOrLatch = tipData;
    }

    public ServiceTaskRunnable(HttpServerService service, String query, AtomicReference resultRef, CountDownLatch latch) {
        this.type = 2;
        this.trackerOrService = service;
        this.text = query;
        this.activityOrResultRef = resultRef;
        this.tipDataOrLatch = latch;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                TTPApplication.SdkActivityTracker.showCustomTipOverlayAfterSdkNavigation2(
                        (TTPApplication.SdkActivityTracker) trackerOrService, (Activity) activityOrResultRef, text, (SdkTipChoice) tipDataOrLatch);
                break;
            case 1:
                TTPApplication.SdkActivityTracker.applyTipChoices(
                        (TTPApplication.SdkActivityTracker) trackerOrService, (Activity) activityOrResultRef, text, (List<String>) tipDataOrLatch);
                break;
            default:
                HttpServerService.runRecentTransactions(
                        (HttpServerService) trackerOrService, text, (AtomicReference) activityOrResultRef, (CountDownLatch) tipDataOrLatch);
                break;
        }
    }
}
