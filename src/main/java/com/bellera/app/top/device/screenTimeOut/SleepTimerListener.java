/*
 * Reports whether writing the system screen-off timeout succeeded.
 */
package com.bellera.app.top.device.screenTimeOut;

public interface SleepTimerListener {
    void onSetTimeOut(boolean status);
}
