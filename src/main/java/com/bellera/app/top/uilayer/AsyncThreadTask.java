package com.bellera.app.top.uilayer;

import android.app.Activity;

/**
 * Runs preExecuteThreadTask on the UI thread, then doInBackgroundThreadTask on a new thread.
 */
abstract class AsyncThreadTask {
    private final Activity activity;

    AsyncThreadTask(Activity activity) {
        this.activity = activity;
    }

    public abstract void preExecuteThreadTask();

    public abstract void doInBackgroundThreadTask();

    public void execute() {
        activity.runOnUiThread(() -> {
            preExecuteThreadTask();
            new Thread(this::doInBackgroundThreadTask).start();
        });
    }
}
