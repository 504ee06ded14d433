package com.bellera.app.top.uilayer;

import com.bellera.app.top.R;

class AmountEntrySpinReversalStartRunnable implements Runnable {
    final AmountEntrySpinReversalEchoTestCallback callback;

    public AmountEntrySpinReversalStartRunnable(AmountEntrySpinReversalEchoTestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The dialog may be null, so only the message update is guarded. The reversal starts
        // either way.
        if (callback.echoTest.countReceiver.screen.progressDialog != null) {
            callback.echoTest.countReceiver.screen.progressDialog.setDialogMessage(callback.echoTest.countReceiver.screen.getString(R.string.reversalstarted));
        }
        callback.echoTest.countReceiver.screen.startReversalSpin(callback.echoTest.countReceiver.reversalManager, callback.echoTest.countReceiver.screen.progressDialog);
    }
}
