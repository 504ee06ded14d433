package com.bellera.app.top.uilayer;

class AmountEntryReversalFixedTimerRunnable implements Runnable {
    final AmountEntryReversalEchoTestCallback callback;

    public AmountEntryReversalFixedTimerRunnable(AmountEntryReversalEchoTestCallback outer) {
        callback = outer;
    }

    @Override
    public void run() {
        // Restarts the counter at a fixed 20, the same as
        // AmountEntryReversalPartialVoidTimerRunnable.
        callback.echoTest.screen.counterTimer(20L,  callback.echoTest.reversalManager,  callback.echoTest.screen.progressDialog);
    }
}
