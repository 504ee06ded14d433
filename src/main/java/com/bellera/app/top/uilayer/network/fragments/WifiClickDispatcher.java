/*
 * Forwards a view click to one of three WIFIFragment handlers, chosen by an integer fixed at
 * construction. WIFIFragment itself wires its views with method references instead.
 */
package com.bellera.app.top.uilayer.network.fragments;

import android.view.View;

// Routes a click to the WIFI fragment handler selected by kind.
public final class WifiClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final WIFIFragment target;

    public WifiClickDispatcher(WIFIFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                target.onCheckConnectivityClicked(v);
                break;
            case 1:
                target.onConfigureClicked(v);
                break;
            // Every code other than 0 or 1 toggles the gateway IP text.
            default:
                target.onGatewayIPClicked(v);
                break;
        }
    }
}
