/*
 * Forwards a view click to one of three GPRSFragment handlers, chosen by an integer fixed at
 * construction.
 */
package com.bellera.app.top.uilayer.network.fragments;

import android.view.View;

// Routes a click to the GPRS fragment handler selected by kind.
public final class GprsClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final GPRSFragment target;

    public GprsClickDispatcher(GPRSFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                target.onConfigureClicked(v);
                break;
            case 1:
                target.onCheckConnectivityClicked(v);
                break;
            // Every code other than 0 or 1, negatives included, reaches the advanced-settings
            // handler.
            default:
                target.onAdvancedSettingsClicked(v);
                break;
        }
    }
}
