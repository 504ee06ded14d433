/*
 * Callback contract for network connectivity changes, with a message passed on connect.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.interfaces;

public interface HPPInternetEventListener {
    void onNetworkConnected(String inputMessage);
    void onNetworkNotConnected();
}
