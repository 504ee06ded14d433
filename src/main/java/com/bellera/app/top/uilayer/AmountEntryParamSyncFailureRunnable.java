package com.bellera.app.top.uilayer;

class AmountEntryParamSyncFailureRunnable
        implements Runnable {
    public AmountEntryParamSyncFailureRunnable(AmountEntryParamSyncListener outer) {
        listener = outer;
    }

    /**
     * After a failed parameter send, the loader is closed and the user chooses between continuing
     * locally and unpairing the pinpad.
     */
    public void run() {
        if (listener.paramSync.progressLoader != null) {
            listener.paramSync.progressLoader.closeProgressDialog();
        }
        listener.paramSync.screen.showLocalTxnDialog(listener.paramSync.formattedAmount, "Oops! Looks like pinpad is not reachable or unable to initialize parameters. Do you want to continue locally or unpair the pinpad?", true);
    }

    final AmountEntryParamSyncListener listener;
}
