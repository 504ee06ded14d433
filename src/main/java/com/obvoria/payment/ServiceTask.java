/*
 * Runnable that runs one of three HttpServerService steps on a single service: mode 0 starts the
 * server, 1 releases the SDK lock, and any other mode executes a transaction.
 */
package com.obvoria.payment;

public final class ServiceTask implements Runnable {
    public final int mode;

    public final HttpServerService service;

    public ServiceTask(HttpServerService httpServerService, int i) {
        mode = i;
        service = httpServerService;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                HttpServerService.startHttpServer2(service);
                return;
            case 1:
                HttpServerService.releaseSdkLock(service);
                return;
            default:
                HttpServerService.runExecuteTransaction(service);
                return;
        }
    }
}
