package com.bellera.app.top.uilayer;

class AmountEntryReversalTimeoutCloseRunnable implements Runnable {
    final AmountEntryReversalTimeoutRunnable timeoutRunnable;

    public AmountEntryReversalTimeoutCloseRunnable(AmountEntryReversalTimeoutRunnable timeoutRunnable) {
        this.timeoutRunnable = timeoutRunnable;
    }

    @Override
    public void run() {
        // The dialog may be null, so closing it is guarded.
        if (timeoutRunnable.resultListener.progressDialog != null) {
            timeoutRunnable.resultListener.progressDialog.closeProgressDialog();
        }
    }
}
