package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.utility.Utils;

class PinPadInfoPopupRunnable implements Runnable {
    final PinPadConnectScreen screen;
    final String message;
    
    public PinPadInfoPopupRunnable(final PinPadConnectScreen screen, final String message) {
        this.screen = screen;
        this.message = message;
    }
    
    // Bridge used by the dialog life-time callback
    public static void restartScreenTimeOut(final PinPadInfoPopupRunnable popupRunnable, final Boolean status) {
        popupRunnable.restartScreenTimeOutBody(status);
    }
    
    private void restartScreenTimeOutBody(final Boolean status) {
        this.screen.stopScreenTimeOutThread();
        this.screen.startScreenTimeOutThread();
    }
    
    @Override
    public void run() {
        final PopUpDialog popUpDialog = new PopUpDialog(this.screen);
        final int primaryColor = Utils.getPrimaryColor(this.screen);
        popUpDialog.setTitle(this.screen.getString(R.string.info), this.screen.getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(this.message, this.screen.getResources().getColor(R.color.black), this.screen.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(this.screen.getResources().getString(R.string.ok), this.screen.getResources().getColor(R.color.white), this.screen.getResources().getColor(R.color.green_light));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(false);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setCancellable(true);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new PinPadCommListener(0, this));
        popUpDialog.setDialogListener(new PinPadInfoPopupDialogListener(this));
        if (this.screen.activity != null && !this.screen.activity.isDestroyed() && !this.screen.activity.isFinishing()) {
            popUpDialog.showPopUpDialog();
        }
    }
}
