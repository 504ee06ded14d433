/*
 * Callback for connectivity results, receiving a type label such as "WIFI" or "MOBILE" when
 * connected.
 */
package com.bellera.app.top.device.internet_service;

public interface InternetEventListener {
    void onNetworkConnected(String connectedNetworkType);

    void onNetworkNotConnected();
}
