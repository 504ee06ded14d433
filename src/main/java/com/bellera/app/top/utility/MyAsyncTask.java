/*
 * Forwards AsyncTask steps to an optional AsyncTaskListener, skipping each step when no listener
 * is set. onPreExecute and onPostExecute run on the main thread and onDoInBackGround on the worker
 * thread. data and value are holders for the caller that the task itself never reads.
 */
package com.bellera.app.top.utility;

import android.os.AsyncTask;

import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;

public class MyAsyncTask extends AsyncTask<String, String, Boolean> {

    Object data = null;
    double value;
    private AsyncTaskListener asyncTaskListener = null;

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
        // The result is fixed at false, and onPostExecute ignores it.
        return false;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        if (asyncTaskListener != null) {
            asyncTaskListener.onPostExecute();
        }
    }

    public void setAsyncInterface(AsyncTaskListener asyncInterface) {
        this.asyncTaskListener = asyncInterface;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

}
