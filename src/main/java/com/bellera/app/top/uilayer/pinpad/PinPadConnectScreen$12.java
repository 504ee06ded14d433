package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.utility.Utils;

class PinPadConnectScreen$12 implements Runnable {
    final PinPadConnectScreen this$0;
    final String message;
    
    public PinPadConnectScreen$12(final PinPadConnectScreen this$0, final String message) {
        this.this$0 = this$0;
        this.message = message;
    }
    
    // Bridge used by the dialog life-time callback
    public static void restartScreenTimeOut(final PinPadConnectScreen$12 pinPadConnectScreen$12, final Boolean b) {
        pinPadConnectScreen$12.restartScreenTimeOutBody(b);
    }
    
    private void restartScreenTimeOutBody(final Boolean b) {
        this.this$0.stopScreenTimeOutThread();
        this.this$0.startScreenTimeOutThread();
    }
    
    @Override
    public void run() {
        final PopUpDialog popUpDialog = new PopUpDialog(this.this$0);
        final int primaryColor = Utils.getPrimaryColor(this.this$0);
        popUpDialog.setTitle(this.this$0.getString(R.string.info), this.this$0.getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(this.message, this.this$0.getResources().getColor(R.color.black), this.this$0.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(this.this$0.getResources().getString(R.string.ok), this.this$0.getResources().getColor(R.color.white), this.this$0.getResources().getColor(R.color.green_light));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(false);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setCancellable(true);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new PinPadCommListener(0, this));
        popUpDialog.setDialogListener(new PinPadConnectScreen$12$1(this));
        if (this.this$0.activity != null && !this.this$0.activity.isDestroyed() && !this.this$0.activity.isFinishing()) {
            popUpDialog.showPopUpDialog();
        }
    }
}
