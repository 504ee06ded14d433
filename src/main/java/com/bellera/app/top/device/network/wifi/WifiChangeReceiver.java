/*
 * On every broadcast, checks through ConnectivityManager whether Wi-Fi is connected, without
 * reading the intent. It reports "WIFI" or not-connected to the InternetEventListener held in the
 * one mutable field. Events are discarded while no listener is set.
 */
package com.bellera.app.top.device.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellera.app.top.device.internet_service.InternetEventListener;

public class WifiChangeReceiver extends BroadcastReceiver {

    /**
     * Set only through setInternetEventListener; null means events are discarded by the wrappers.
     */
    private InternetEventListener internetEventListener = null;

    private void onNetworkConnected(String network) {
        if (internetEventListener != null){
            internetEventListener.onNetworkConnected(network);
        }
    }
    private void onNetworkNotConnected() {
        if (internetEventListener != null){
            internetEventListener.onNetworkNotConnected();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);

        // A null NetworkInfo, returned when there is no Wi-Fi network, counts as disconnected.
        if (info != null && info.isConnected()){
            onNetworkConnected("WIFI");
        }
        else{
            onNetworkNotConnected();
        }
    }

    /**
     * Passing null detaches the current listener.
     */
    public void setInternetEventListener(InternetEventListener listener){
        internetEventListener = listener;
    }
}
