/*
 * Reacts to each broadcast by querying ConnectivityManager for the Ethernet network's state rather
 * than reading the intent. It forwards either a connected event labelled "ETHERNET" or a
 * not-connected event to the InternetEventListener given through the setter. With no listener set,
 * results are dropped.
 */
package com.bellera.app.top.device.network.ethernet;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellera.app.top.device.internet_service.InternetEventListener;

public class EthernetReceiver extends BroadcastReceiver {

    /**
     * Null by default; the wrappers below skip the call while it is unset, so ordering between
     * registration and setter is not enforced.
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

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no Ethernet network, which the check below treats as not
        // connected.
        @SuppressLint("MissingPermission") NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

        if (networkInfo != null && networkInfo.isConnected()){
            onNetworkConnected("ETHERNET");
        }
        else{
            onNetworkNotConnected();
        }
    }

    /**
     * Overwrites the previous listener; null detaches it.
     */
    public void setInternetEventListener(InternetEventListener listener){
        internetEventListener = listener;
    }
}
