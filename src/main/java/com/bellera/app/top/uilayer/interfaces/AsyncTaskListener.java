package com.bellera.app.top.uilayer.interfaces;

public interface AsyncTaskListener {

    void onPreExecute();

    void onDoInBackGround();

    void onPostExecute();
}
