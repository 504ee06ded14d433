/*
 * Subclasses supply doInBackground and onPostExecute. execute starts a new thread that runs a
 * BackgroundTaskRunner in mode 0, which calls runBackground. That computes the result off the UI
 * thread, stores it in the field, and posts onPostExecute to the main thread through the activity
 * or a main-looper Handler.
 */
package com.bellera.app.top.utility.local_db;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bellera.app.top.utility.Utils;

public abstract class BackgroundDBTask {

    private final Activity activity;
    /**
     * Holds the most recent background result.
     */
    private Object object;

    public BackgroundDBTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls onPostExecute with the stored result on the caller's own thread, not the main thread.
     * Before any background run has finished, it passes null.
     */
    public static void runPostExecute(BackgroundDBTask task) {
        task.notifyPostExecute();
    }

    public static void runBackground(BackgroundDBTask task) {
        task.doBackgroundAndPost();
    }

    public abstract Object doInBackground();

    public abstract void onPostExecute(Object object);

    private void notifyPostExecute() {
        onPostExecute(object);
    }

    private void doBackgroundAndPost() {
        // An exception thrown here stays on the worker thread, and onPostExecute is then not
        // called.
        final Object result = doInBackground();
        object = result;
        Utils.logPrint('I', "activity " + activity);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        };
        // deliver the result on the UI thread, falling back to the main looper without an activity
        if (activity != null) {
            activity.runOnUiThread(r);
        } else
            new Handler(Looper.getMainLooper()).post(r);

    }

    private void startBackground() {
        Thread thread = new Thread(new BackgroundTaskRunner(this, 0));
        thread.start();
    }

    public void execute() {
        startBackground();
    }
}
