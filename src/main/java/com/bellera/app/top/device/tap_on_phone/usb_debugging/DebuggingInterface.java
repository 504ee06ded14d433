/*
 * Callbacks through which USBDebugging reports the outcome of its check.
 */
package com.bellera.app.top.device.tap_on_phone.usb_debugging;

public interface DebuggingInterface {

    void onDebuggingEnabled();
    void onDebuggingDisabled();
    void onFailed();

}
