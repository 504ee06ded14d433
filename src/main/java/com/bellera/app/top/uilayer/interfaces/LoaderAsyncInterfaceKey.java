package com.bellera.app.top.uilayer.interfaces;

public interface LoaderAsyncInterfaceKey {

    void onDoInBackGround();

    void onPostExecute(Boolean result);
}
