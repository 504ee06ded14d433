package com.bellera.app.top.uilayer;

import com.bellera.app.top.R;

class AmountEntryReversalStartRunnable implements Runnable {
    final AmountEntryReversalEchoTestCallback callback;

    public AmountEntryReversalStartRunnable(AmountEntryReversalEchoTestCallback outer) {
        callback = outer;
    }

    @Override
    public void run() {

        // The message is updated only when a dialog exists. The reversal starts in either case and
        // receives the same, possibly null, dialog.
        if ( callback.echoTest.screen.progressDialog != null) {
                callback.echoTest.screen.progressDialog.setDialogMessage( callback.echoTest.screen.getString(R.string.reversalstarted));
        }
        callback.echoTest.screen.startReversal( callback.echoTest.reversalManager,  callback.echoTest.screen.progressDialog);
    }
}
