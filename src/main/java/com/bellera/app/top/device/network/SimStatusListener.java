/*
 * Callback with a single no-argument notification that the SIM status changed.
 */
package com.bellera.app.top.device.network;

public interface SimStatusListener {
    void onSimStatusChanged();
}
