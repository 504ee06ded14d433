package com.bellera.app.top.uilayer.interfaces;

public interface MultiStatusCallBack {

    void getStatus(Object status, Object data);

    default void getData(Object data) {
    }
}
