/*
 * Callback for NetworkChecker: receives its opened connection, then the connected or not-connected
 * result.
 */
package com.bellera.app.top.business.network_manager;

import java.net.HttpURLConnection;

public interface NetworkCheckerInterFace {
    void onInternetConnected();
    void onInternetNotConnected();
    void getUrlConnection(HttpURLConnection connection);
}
