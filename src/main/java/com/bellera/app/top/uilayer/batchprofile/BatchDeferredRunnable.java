/*
 * Delivers an availability flag to one of three static callbacks when run, choosing the target by
 * activityType. The untyped activity field is cast to whatever type the chosen callback expects.
 */
package com.bellera.app.top.uilayer.batchprofile;

import com.bellera.app.top.uilayer.reports.UIBatchReportActivity;
import com.bellera.app.top.uilayer.reversal.PartialApprovalVoidManager;

/**
 * Generic deferred Runnable.
 * Dispatches to the appropriate static method based on activityType.
 */
public final class BatchDeferredRunnable implements Runnable {

    public final int activityType;
    public final boolean available;
    public final Object activity;

    public BatchDeferredRunnable(Object activity, boolean available, int activityType) {
        this.activity = activity;
        this.available = available;
        this.activityType = activityType;
    }

    @Override
    public void run() {
        // Types 0 and 1 expect the two batch activities; any other value treats activity as a
        // VoidResultListener, so a mismatched object throws ClassCastException when run.
        switch (activityType) {
            case 0:
                UIBatchDataActivity.setPrinterButtonEnabled((UIBatchDataActivity) activity, available);
                break;
            case 1:
                UIBatchReportActivity.invokeEnablePrinterButton((UIBatchReportActivity) activity, available);
                break;
            default:
                PartialApprovalVoidManager.notifyResult((PartialApprovalVoidManager.VoidResultListener) activity, available);
                break;
        }
    }
}
