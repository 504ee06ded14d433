package com.bellera.app.top.uilayer.splash;

public interface SplashCallBack {

    void getStatus(Object status);
}
