/*
 * Final UI-thread step of a successful reversal: it closes the progress dialog and runs auto
 * settlement with the listener's receiver flag.
 */
package com.bellera.app.top.uilayer;

class SuccessUiRunnable implements Runnable {
    final SuccessDelayRunnable delayRunnable;

    public SuccessUiRunnable(SuccessDelayRunnable delayRunnable) {
        this.delayRunnable = delayRunnable;
    }

    @Override
    public void run() {
        ReversalResponseListener listener = delayRunnable.successRunnable.listener;
        listener.screen.closeProgress(listener.progressDialog);
        listener.screen.processAutoSettlement(listener.isReceiver);
    }
}
