package com.bellera.app.top.uilayer;

class AmountEntrySpinReversalPartialVoidTimerRunnable implements Runnable {
    final AmountEntrySpinReversalEchoTestCallback callback;

    public AmountEntrySpinReversalPartialVoidTimerRunnable(AmountEntrySpinReversalEchoTestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Partial-approval void path: the timer always starts from the fixed value 20.
        callback.echoTest.countReceiver.screen.counterTimerSpin(20, callback.echoTest.countReceiver.reversalManager, callback.echoTest.countReceiver.screen.progressDialog);
    }
}
