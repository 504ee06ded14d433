/*
 * Runnable with no captured state that calls one of four static shutdown or reset steps: tracker
 * reset, HTTP server stop, SDK screen finish, or a process kill for SSL restart.
 */
package com.obvoria.payment;

import com.obvoria.payment.TTPApplication.SdkActivityTracker;

public final class ServiceStartupTask implements Runnable {
    public final int mode;

    public ServiceStartupTask(int i) {
        mode = i;
    }

    @Override
    public final void run() {
        // Mode 3 and any unmatched value both reach the process kill.
        switch (mode) {
            case 0:
                SdkActivityTracker.resetSdkTracking();
                return;
            case 1:
                HttpServerService.stopHttpServer();
                return;
            case 2:
                HttpServerService.finishSdkScreens();
                return;
            default:
                TTPManager.killProcessForSslRestart();
                return;
        }
    }
}
