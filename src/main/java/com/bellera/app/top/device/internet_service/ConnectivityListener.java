package com.bellera.app.top.device.internet_service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the network the device is connected through right now: "WIFI", "MOBILE", "ETHERNET" or
 * "UNDEFINED" for any other type, and "NO-INTERNET" when none is connected.
 */
public class ConnectivityListener {
    public static final String NO_INTERNET = "NO-INTERNET";

    public String getConnectivityInstance(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return NO_INTERNET;
        }
        switch (activeNetwork.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            default:
                return "UNDEFINED";
        }
    }
}
