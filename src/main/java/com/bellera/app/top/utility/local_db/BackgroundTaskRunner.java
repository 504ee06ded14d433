/*
 * Runnable that drives a BackgroundDBTask. Mode 0 does the background work and posts the result to
 * the main thread; any other mode replays the stored result on whichever thread runs it.
 */
package com.bellera.app.top.utility.local_db;

public final class BackgroundTaskRunner implements Runnable {
    public final int mode;
    public final BackgroundDBTask task;

    public BackgroundTaskRunner(BackgroundDBTask task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BackgroundDBTask.runBackground(this.task);
                return;
            default:
                BackgroundDBTask.runPostExecute(this.task);
                return;
        }
    }
}
