/*
 * Callback that receives a caught Throwable.
 */
package com.bellera.app.top.uilayer.tap_on_phone.interfaces;

public interface UnCaughtExceptionListener {
    void onExceptionCaught(Throwable throwable);
}
