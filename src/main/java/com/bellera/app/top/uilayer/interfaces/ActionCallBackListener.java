package com.bellera.app.top.uilayer.interfaces;

public interface ActionCallBackListener {

    void onActionDone();
}
