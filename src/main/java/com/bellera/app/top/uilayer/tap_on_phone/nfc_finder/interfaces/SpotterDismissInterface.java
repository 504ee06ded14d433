/*
 * Implemented by NFCSpotterView and handed to finder prompts to request dismissal.
 */
package com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.interfaces;

public interface SpotterDismissInterface {
    public void onSpotterDismissed();
}
