/*
 * Forwards the pin pad popup's OK button to the connect screen and ignores the other two buttons.
 */
package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.uilayer.interfaces.DialogListener;

class PinPadDialogListener implements DialogListener {
    final PinPadDialogRunnable runnable;

    public PinPadDialogListener(PinPadDialogRunnable pinPadDialogRunnable) {
        this.runnable = pinPadDialogRunnable;
    }

    @Override
    public void onPositiveButtonClicked() {
        // The pairing outcome given to the connect screen is the isPair value the runnable was
        // built with, not the stored securePairFlag that the popup's time-out path reads.
        runnable.connectScreen.afterButtonClick(runnable.isPair);
    }

    /**
     * Negative and neutral clicks do nothing here, so only OK or the time-out reaches
     * afterButtonClick.
     */
    @Override
    public void onNegativeButtonClicked() {

    }

    @Override
    public void onNeutralButtonClicked() {

    }
}
