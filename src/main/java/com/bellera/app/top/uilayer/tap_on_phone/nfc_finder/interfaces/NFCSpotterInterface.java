/*
 * Host callbacks from NFCSpotterView: QR request, finder-page request, cancel.
 */
package com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.interfaces;

public interface NFCSpotterInterface {
    public void onIntentToQrCode();
    public void onIntentToFinderPage();
    public void onCancelled();
}
