package com.bellera.app.top.uilayer;

class AmountEntryReversalClearRunnable implements Runnable {
    final AmountEntryReversalSuccessLogRunnable logRunnable;

    public AmountEntryReversalClearRunnable(AmountEntryReversalSuccessLogRunnable logRunnable) {
        this.logRunnable = logRunnable;
    }

    @Override
    public void run() {
        // Back on the UI thread, clearReversal receives the dialog the reversal flow used.
        logRunnable.successRunnable.resultListener.screen.clearReversal(logRunnable.successRunnable.resultListener.progressDialog);
    }
}
