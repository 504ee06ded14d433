/*
 * Callback for an install attempt that failed.
 */
package com.bellera.app.top.uilayer.tap_on_phone.interfaces;

public interface AppInstallListener {
    void onInstallFailed();
}
