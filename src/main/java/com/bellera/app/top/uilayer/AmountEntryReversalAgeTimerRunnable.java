package com.bellera.app.top.uilayer;

class AmountEntryReversalAgeTimerRunnable implements Runnable {
    final long txnSec;
    final AmountEntryReversalEchoTestCallback callback;

    public AmountEntryReversalAgeTimerRunnable(AmountEntryReversalEchoTestCallback outer, long txnSec) {
        callback = outer;
        this.txnSec = txnSec;
    }

    @Override
    public void run() {
        // Restarts the counter with the txnSec value captured when this runnable was created.
        callback.echoTest.screen.counterTimer(txnSec,  callback.echoTest.reversalManager,  callback.echoTest.screen.progressDialog);
    }
}
