/*
 * Callbacks for the abort and inquire button presses on the pin pad screen.
 */
package com.bellera.app.top.uilayer.pinpad;

public interface PinpadStatusListener {
    void onAbortBtnClick();

    void onInquireBtnClick(boolean faceValueShown);
}
