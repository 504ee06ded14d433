/*
 * Receives AbortDialog button presses, each delivered after the dialog is dismissed.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.dialogs.interfaces;

public interface AbortDialogListeners {

    public void onNegativeButtonClicked();

    public void onPositiveButtonClicked();

}
