package com.bellera.app.top.uilayer.send_link.interfaces;

public interface SendLinkInterface {

    void onInvalidToken();

    void onSendLinkSuccess(String successData);

    void onSendLinkFailure(String failureData);
}
