package com.bellera.app.top.uilayer;

import com.bellera.app.top.utility.Utils;

class AmountEntryParamSyncInterimRunnable
        implements Runnable {
    public AmountEntryParamSyncInterimRunnable(AmountEntryParamSyncListener outer, String message) {
        listener = outer;
        this.message = message;
    }

    public void run() {
        // The pinpad's interim text is shown only if it is non-empty and is not "UICmdShowInfo".
        // Otherwise the loader keeps its current description.
        if (listener.paramSync.progressLoader != null && Utils.checkStringValue(message) && !message.equalsIgnoreCase("UICmdShowInfo")) {
            listener.paramSync.progressLoader.setProgressDescription(message);
        }
    }

    final AmountEntryParamSyncListener listener;
    final String message;
}
