/*
 * Waits briefly on a background worker after a successful reversal, then hands off to the UI
 * thread to close progress and run auto settlement.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.utility.Utils;

class SuccessDelayRunnable implements Runnable {
    final SuccessReversalRunnable successRunnable;

    public SuccessDelayRunnable(SuccessReversalRunnable successRunnable) {
        this.successRunnable = successRunnable;
    }

    @Override
    public void run() {
        try {
            // The 200 ms sleep blocks only the AsyncTask worker. Any exception, including an
            // interrupt, is ignored, and the work goes on.
            Thread.sleep(200);
        } catch (Exception ignored) {
        }
        Utils.logPrint('I', "rev count----1 ");
        successRunnable.listener.screen.reversalCount = 0;
        successRunnable.listener.screen.runOnUiThread(new SuccessUiRunnable(this));
    }
}
