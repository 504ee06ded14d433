package com.bellera.app.top.uilayer.send_link.interfaces;

public interface SendLinkUIInterface {

    void onKeyboardExpanded(boolean isExpanded);
}
