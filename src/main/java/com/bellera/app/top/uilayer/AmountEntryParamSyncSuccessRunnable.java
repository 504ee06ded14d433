package com.bellera.app.top.uilayer;

import android.os.Handler;

class AmountEntryParamSyncSuccessRunnable
        implements Runnable {
    public AmountEntryParamSyncSuccessRunnable(AmountEntryParamSyncListener outer) {
        listener = outer;
    }

    /**
     * This runs through runOnUiThread, so the Handler is created on the UI thread and the step
     * posted 1000 ms later also runs there.
     */
    public void run() {
        if (listener.paramSync.progressLoader != null) {
            listener.paramSync.progressLoader.closeProgressDialog();
        }
        new Handler().postDelayed(new AmountEntryParamSyncContinueRunnable(this), 1000L);
    }

    final AmountEntryParamSyncListener listener;
}
