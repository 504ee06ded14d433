package com.bellera.app.top.uilayer.interfaces;

public interface NetworkListner {

    void onNetworkNotAvailable();
}
