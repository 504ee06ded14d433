package com.bellera.app.top.uilayer;

/**
 * A step posted to the UI thread by kind: 4 shows the split screen's info alert, 5 closes the
 * amount screen's progress dialog after a batch report, 8 shows the manual entry's status-check
 * progress, and 10 (any other kind) ends the settlement screen's display time.
 */
public final class UiDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiDispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                ((SplitClickListener) target).runShowAlertDialogInfo();
                break;
            case 5:
                ((BatchReportCallback) target).runCloseProgressDialog();
                break;
            case 8:
                ((ManualEntryStatusCheckListener) target).showProgressDialog();
                break;
            default:
                ((UISettlementScreen) target).handleCloseTimeout();
        }
    }
}
