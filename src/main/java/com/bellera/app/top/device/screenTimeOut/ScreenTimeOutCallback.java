/*
 * Notified once when the scheduled screen timeout expires.
 */
package com.bellera.app.top.device.screenTimeOut;

public interface ScreenTimeOutCallback {
    void timeOut();
}
