package com.bellera.app.top.uilayer;

class AmountEntrySpinReversalClearRunnable implements Runnable {
    final AmountEntrySpinReversalSuccessLogRunnable logRunnable;

    public AmountEntrySpinReversalClearRunnable(AmountEntrySpinReversalSuccessLogRunnable logRunnable) {
        this.logRunnable = logRunnable;
    }

    @Override
    public void run() {
        // In this flow, clearReversalSpin rather than clearReversal finishes with the same dialog.
        logRunnable.successRunnable.resultListener.screen.clearReversalSpin(logRunnable.successRunnable.resultListener.progressDialog);
    }
}
