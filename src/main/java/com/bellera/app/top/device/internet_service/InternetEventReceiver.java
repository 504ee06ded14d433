/*
 * Maps a connectivity broadcast to a call on an InternetEventListener: connected with a type
 * label, or not connected. It queries ConnectivityManager for the active network instead of
 * reading intent extras. A missing service, no active network, a disconnected network and any
 * exception all end as not connected. Calls are dropped when no listener is set.
 */
package com.bellera.app.top.device.internet_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellera.app.top.utility.Utils;

public class InternetEventReceiver extends BroadcastReceiver {

    private InternetEventListener internetEventListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a ConnectivityManager the state cannot be read, so it is reported as not
            // connected.
            if (cm == null) {
                onNetworkNotConnected();
                return;
            }
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (activeNetwork != null) {
                if (activeNetwork.isConnected()) {
                    // Wi-Fi, mobile and Ethernet get their own labels; any other connected type,
                    // such as Bluetooth or VPN, is reported as "UNDEFINED".
                    switch (activeNetwork.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            onNetworkConnected("WIFI");
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            onNetworkConnected("MOBILE");
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            onNetworkConnected("ETHERNET");
                            break;
                        default:
                            onNetworkConnected("UNDEFINED");
                            break;
                    }
                } else
                    onNetworkNotConnected();
            } else
                onNetworkNotConnected();
        } catch (Exception e) {
            // Exceptions are logged and turned into a not-connected result, so the listener still
            // hears an outcome.
            Utils.logPrint('E', Utils.stackTraceToString(e));
            onNetworkNotConnected();
        }
    }

    /**
     * Null-checked forwarders keep the receiver usable before setInternetEventListener is called.
     */
    private void onNetworkConnected(String connectedNetworkType) {
        if (null != internetEventListener)
            internetEventListener.onNetworkConnected(connectedNetworkType);
    }

    private void onNetworkNotConnected() {
        if (null != internetEventListener)
            internetEventListener.onNetworkNotConnected();
    }

    public void setInternetEventListener(InternetEventListener internetEventListener) {
        this.internetEventListener = internetEventListener;
    }
}
