/*
 * Routes a click to one of two static NFCSpotterView handlers, chosen by the actionId given at
 * construction.
 */
package com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.view;

import android.view.View;

public final class SpotterClickListener implements View.OnClickListener {
    public final int actionId;
    public final NFCSpotterView spotterView;

    public SpotterClickListener(NFCSpotterView nFCSpotterView, int i) {
        this.actionId = i;
        this.spotterView = nFCSpotterView;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects onSheetCloseClicked; any other value falls through to onQrCodeClicked.
        switch (this.actionId) {
            case 0:
                NFCSpotterView.onSheetCloseClicked(this.spotterView, view);
                return;
            default:
                NFCSpotterView.onQrCodeClicked(this.spotterView, view);
                return;
        }
    }
}
