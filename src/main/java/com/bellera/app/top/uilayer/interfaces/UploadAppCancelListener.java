package com.bellera.app.top.uilayer.interfaces;

public interface UploadAppCancelListener {

    void onCloseClick();
}
