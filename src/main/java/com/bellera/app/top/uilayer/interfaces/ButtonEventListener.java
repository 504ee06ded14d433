package com.bellera.app.top.uilayer.interfaces;

public interface ButtonEventListener {

    void onButtonClicked();

    void onActionDone();

    void onTouchEvent();
}
