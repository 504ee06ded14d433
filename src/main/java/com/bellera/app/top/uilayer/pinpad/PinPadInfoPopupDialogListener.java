package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.uilayer.interfaces.DialogListener;

class PinPadInfoPopupDialogListener implements DialogListener {
    final PinPadInfoPopupRunnable popupRunnable;
    
    public PinPadInfoPopupDialogListener(final PinPadInfoPopupRunnable popupRunnable) {
        this.popupRunnable = popupRunnable;
    }
    
    @Override
    public void onNegativeButtonClicked() {
    }
    
    @Override
    public void onNeutralButtonClicked() {
    }
    
    @Override
    public void onPositiveButtonClicked() {
        this.popupRunnable.screen.stopScreenTimeOutThread();
        this.popupRunnable.screen.startScreenTimeOutThread();
    }
}
