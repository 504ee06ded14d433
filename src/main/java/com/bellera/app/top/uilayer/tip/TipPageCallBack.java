package com.bellera.app.top.uilayer.tip;

public interface TipPageCallBack {

    void getData(Object object);
}
