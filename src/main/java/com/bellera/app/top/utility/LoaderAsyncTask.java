/*
 * Runs a listener's background work behind a progress loader on an Activity. The loader appears
 * before the work starts, and the listener's onDoInBackGround runs on the worker thread after a
 * one-second pause. The loader closes one second after the work ends, just before the listener's
 * onPostExecute. The Boolean result is false on every path and carries no information.
 */
package com.bellera.app.top.utility;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;

public class LoaderAsyncTask extends AsyncTask<String, String, Boolean> {
    private final String title;
    private Activity activity;
    private AsyncTaskListener asyncTaskListener = null;
    private ProgressLoader progressLoader;

    public LoaderAsyncTask(Activity context) {
        this.activity = context;
        // The loader title comes from the processing string resource.
        title = context.getResources().getString(R.string.processing);
    }

    public LoaderAsyncTask(Activity context, String title) {
        this.activity = context;
        this.title = title;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressLoader = new ProgressLoader(activity);
        progressLoader.showProgressDialog();
        progressLoader.setProgressTitle(title);
    }

    @Override
    public void onProgressUpdate(String... values) {
    }

    @Override
    public Boolean doInBackground(String... strings) {
        try {
            // If this pause is interrupted, the listener call is skipped, because the catch
            // follows the call in the same try.
            Thread.sleep(1000);
            if (asyncTaskListener != null) {
                asyncTaskListener.onDoInBackGround();
            }
        } catch (InterruptedException e) {
            Utils.logPrint('E', "exception--" + e.getMessage());
        }
        return false;
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        if (progressLoader != null) {
            progressLoader.setProgressDescription(activity.getResources().getString(R.string.RECEIVING_TRANSACTION));
        }
        // Handler() binds to the calling thread's looper. onPostExecute runs on the main thread,
        // so the close and the callback run there after the 1000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressLoader != null)
                    progressLoader.closeProgressDialog();

                if (asyncTaskListener != null) {
                    asyncTaskListener.onPostExecute();
                }
            }
        }, 1000);
    }

    public void setLoaderAsyncInterface(AsyncTaskListener asyncInterface) {
        this.asyncTaskListener = asyncInterface;
    }
}
