package com.bellera.app.top.uilayer.uibatch;

public interface BatchCallBack {

    void getData(Object object);
}
