/*
 * Adapts AsyncTask to an AsyncTaskListener. onPreExecute and onPostExecute forward to the listener
 * on the UI thread, and doInBackground calls onDoInBackGround on the worker thread. The String
 * arguments and progress values are ignored, and the Boolean result is always false.
 */
package com.bellera.app.top.utility.local_db;

import android.os.AsyncTask;

import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;

public class WebserviceAsyncTask extends AsyncTask<String, String, Boolean> {
    private AsyncTaskListener asyncTaskListener;

    public WebserviceAsyncTask(AsyncTaskListener asyncTaskListener) {
        this.asyncTaskListener = asyncTaskListener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (asyncTaskListener != null) {
            asyncTaskListener.onPreExecute();
        }
    }

    @Override
    public Boolean doInBackground(String... strings) {
        if (asyncTaskListener != null) {
            asyncTaskListener.onDoInBackGround();
        }
        return false;
    }

    @Override
    public void onProgressUpdate(String... values) {

    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        if (asyncTaskListener != null) {
            asyncTaskListener.onPostExecute();
        }
    }
}
