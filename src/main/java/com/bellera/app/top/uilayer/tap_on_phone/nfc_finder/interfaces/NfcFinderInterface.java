/*
 * Callbacks reporting a finder run starting and completing with a zone.
 */
package com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.interfaces;

public interface NfcFinderInterface {
    void onCompleted(String zone, boolean isDetected);

    void onStarted();
}
