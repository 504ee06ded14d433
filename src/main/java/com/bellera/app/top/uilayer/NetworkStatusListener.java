/*
 * Forwards two void-screen callbacks to static handlers: a lost network resets the screen timeout,
 * and a status result is passed on to open the customer copy.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.interfaces.NetworkListner;
import com.bellera.app.top.uilayer.interfaces.StatusListener;

public final class NetworkStatusListener implements NetworkListner, StatusListener {
    public final UIVoidScreen screen;

    public NetworkStatusListener(UIVoidScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onNetworkNotAvailable() {
        UIVoidScreen.resetScreenTimeOut(screen);
    }

    @Override
    public void status(Object status) {
        UIVoidScreen.openCustomerCopy(screen, status);
    }
}
