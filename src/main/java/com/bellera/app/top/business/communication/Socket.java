/*
 * Subclasses supply doInBackground. execute starts a new thread around a SwitchRunnable holding
 * this instance, and the static runBackground stores doInBackground's return value in the private
 * object field.
 */
package com.bellera.app.top.business.communication;

import app.dispatch.SwitchRunnable;

import android.app.Activity;

public abstract class Socket {
    private final Activity activity;
    private Object object;

    public Socket(Activity activity) {
        this.activity = activity;
    }

    public static void runBackground(Socket socket) {
        socket.storeBackgroundResult();
    }

    private void startBackground() {
        new Thread(new SwitchRunnable(12, this)).start();
    }

    private void storeBackgroundResult() {
        this.object = doInBackground();
    }

    public abstract Object doInBackground();

    public void execute() {
        startBackground();
    }
}
