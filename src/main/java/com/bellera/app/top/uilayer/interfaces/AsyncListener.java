package com.bellera.app.top.uilayer.interfaces;

public interface AsyncListener {

    void onSuccess(Object result);

    void onFailure(String msg);
}
