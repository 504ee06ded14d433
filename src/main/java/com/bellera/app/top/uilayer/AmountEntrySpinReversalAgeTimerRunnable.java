package com.bellera.app.top.uilayer;

class AmountEntrySpinReversalAgeTimerRunnable implements Runnable {
    final long txnSec;
    final AmountEntrySpinReversalEchoTestCallback callback;

    public AmountEntrySpinReversalAgeTimerRunnable(AmountEntrySpinReversalEchoTestCallback callback, long txnSec) {
        this.callback = callback;
        this.txnSec = txnSec;
    }

    @Override
    public void run() {
        // Recent reversal: the timer starts from the measured age, which the caller only passes
        // when it is below 32.
        callback.echoTest.countReceiver.screen.counterTimerSpin(txnSec, callback.echoTest.countReceiver.reversalManager, callback.echoTest.countReceiver.screen.progressDialog);
    }
}
