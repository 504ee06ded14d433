/*
 * Builds and shows a pin pad popup with the given message on the connect screen, and is meant to
 * be posted as a Runnable. Colours come from the app's primary colour and fixed resources. The
 * popup can end in two ways, both ending at afterButtonClick. Pressing OK goes through
 * PinPadDialogListener, which passes this runnable's isPair. Letting the timer run out passes the
 * securePairFlag stored in preferences instead.
 */
package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.utility.Utils;

class PinPadDialogRunnable implements Runnable {
    final PinPadConnectScreen connectScreen;
    final String message;
    /**
     * Passed to afterButtonClick only when OK is pressed; the time-out path ignores it.
     */
    final boolean isPair;

    public PinPadDialogRunnable(PinPadConnectScreen connectScreen, String message, boolean isPair) {
        this.connectScreen = connectScreen;
        this.message = message;
        this.isPair = isPair;
    }

    @Override
    public void run() {
        // A new popup is built on every run, so posting the runnable twice shows two dialogs.
        PopUpDialog popUpDialog = new PopUpDialog(connectScreen);
        Integer primaryColor = Utils.getPrimaryColor(connectScreen);
        popUpDialog.setTitle(connectScreen.getString(R.string.pinpad), connectScreen.getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(message,
                connectScreen.getResources().getColor(R.color.black),
                connectScreen.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(connectScreen.getResources().getString(R.string.ok), connectScreen.getResources().getColor(R.color.white), connectScreen.getResources().getColor(R.color.green_light));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(false);

        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setCancellable(true);
        // The visible timer counts down the same SCREEN_TIME_OUT_POPUP life time set on the next
        // line.
        popUpDialog.setTimerIsShown(true);
        // When the popup times out, continue as if paired only if pairing was flagged secure
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, (Boolean aBoolean) -> {
            connectScreen.afterButtonClick(connectScreen.appPreference.getBoolean("securePairFlag", false));
        });
        // The listener reads isPair and connectScreen back from this runnable.
        popUpDialog.setDialogListener(new PinPadDialogListener(this));
        // Showing a dialog on a destroyed or finishing activity would fail, so the popup is then
        // built but never shown and neither callback fires.
        if (connectScreen.activity != null && !connectScreen.activity.isDestroyed() && !connectScreen.activity.isFinishing()) {
            popUpDialog.showPopUpDialog();
        }
    }
}
