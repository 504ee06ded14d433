/*
 * Declares a single callback for being told that NFC has been turned off.
 */
package com.bellera.app.top.device.tap_on_phone.diagnosis;

public interface NfcListener {
    void onNfcDisabled();
}
