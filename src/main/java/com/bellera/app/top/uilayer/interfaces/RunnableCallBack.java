package com.bellera.app.top.uilayer.interfaces;

public interface RunnableCallBack {

    void onRunnableExecuted();
}
