/*
 * Listens for broadcasts and, ignoring the intent's contents, asks ConnectivityManager whether the
 * mobile network is connected. It reports "MOBILE" or a not-connected event to an
 * InternetEventListener set from outside. Until a listener is set, both results are silently
 * dropped.
 */
package com.bellera.app.top.device.network.cellular;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellera.app.top.device.internet_service.InternetEventListener;

public class MobilDataReceiver extends BroadcastReceiver {

    /**
     * Stays null until setInternetEventListener is called; the two private wrappers check it, so a
     * broadcast arriving first is not an error.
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
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device has no network of this type.
        @SuppressLint("MissingPermission") NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // A missing network and a disconnected one are reported the same way.
        if (networkInfo != null && networkInfo.isConnected()){
            onNetworkConnected("MOBILE");
        }
        else{
            onNetworkNotConnected();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops further reports.
     */
    public void setInternetEventListener(InternetEventListener listener){
        internetEventListener = listener;
    }
}
