package com.bellera.app.top.utility;

import android.os.AsyncTask;

import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;

/**
 * Runs a listener's host communication off the UI thread; a cancelled task skips onPostExecute.
 */
public class CommunicationAsyncTask extends AsyncTask<String, String, Boolean> {

    private final AsyncTaskListener asyncTaskListener;

    public CommunicationAsyncTask(AsyncTaskListener asyncTaskListener) {
        this.asyncTaskListener = asyncTaskListener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        asyncTaskListener.onPreExecute();
    }

    @Override
    public Boolean doInBackground(String... strings) {
        asyncTaskListener.onDoInBackGround();
        return true;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        asyncTaskListener.onPostExecute();
    }
}
