package com.bellera.app.top.uilayer;

class AmountEntryReversalPartialVoidTimerRunnable implements Runnable {
    final AmountEntryReversalEchoTestCallback callback;

    public AmountEntryReversalPartialVoidTimerRunnable(AmountEntryReversalEchoTestCallback outer) {
        callback = outer;
    }

    @Override
    public void run() {
        // Restarts the counter at a fixed 20 with the outer reversal manager and dialog.
        callback.echoTest.screen.counterTimer(20L,  callback.echoTest.reversalManager,  callback.echoTest.screen.progressDialog);
    }
}
