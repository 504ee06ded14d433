package com.bellera.app.top.uilayer;

class AmountEntrySpinReversalFixedTimerRunnable implements Runnable {
    final AmountEntrySpinReversalEchoTestCallback callback;

    public AmountEntrySpinReversalFixedTimerRunnable(AmountEntrySpinReversalEchoTestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // An age of 32 or more falls back to the fixed timer value 20.
        callback.echoTest.countReceiver.screen.counterTimerSpin(20, callback.echoTest.countReceiver.reversalManager, callback.echoTest.countReceiver.screen.progressDialog);
    }
}
