package com.bellera.app.top.device.tap_on_phone.epay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.interfaces.HPPInternetEventListener;

/**
 * Connectivity broadcasts of the HPP page: each one ends in one listener callback, with the
 * connected network type ("WIFI", "MOBILE", "ETHERNET" or "UNDEFINED").
 */
public class HPPInternetEventReceiver extends BroadcastReceiver {
    private HPPInternetEventListener internetEventListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (internetEventListener == null) {
            return;
        }
        String network = new ConnectivityListener().getConnectivityInstance(context);
        if (ConnectivityListener.NO_INTERNET.equals(network)) {
            internetEventListener.onNetworkNotConnected();
        } else {
            internetEventListener.onNetworkConnected(network);
        }
    }

    public void setInternetEventListener(HPPInternetEventListener internetEventListener) {
        this.internetEventListener = internetEventListener;
    }
}
