/*
 * Processes a received status check response off the TCP callback thread. It wakes the screen if
 * the device is asleep, then passes the message and the screen's current progress dialog to
 * handleResponse.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.utility.Utils;

class ManualEntryStatusResponseRunnable implements Runnable {
    final ManualEntryStatusCheckTcpListener callback;
    final byte[] message;

    public ManualEntryStatusResponseRunnable(ManualEntryStatusCheckTcpListener callback,
            final byte[] message) {
        this.callback = callback;
        this.message = message;

    }

    @Override
    public void run() {
        // The null check guards only the wake-up; handleResponse is called either way.
        if (callback.listener.manualKeyEntry.context != null) {
            if (Utils.isSleepState(callback.listener.manualKeyEntry.context)) {
                Utils.turnOnScreen(callback.listener.manualKeyEntry.getApplicationContext());
            }
        }
        callback.listener.manualKeyEntry.handleResponse(message, callback.listener.manualKeyEntry.progressDialog, true);
    }
}
