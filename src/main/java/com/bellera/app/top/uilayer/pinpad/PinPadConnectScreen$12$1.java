package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.uilayer.interfaces.DialogListener;

class PinPadConnectScreen$12$1 implements DialogListener {
    final PinPadConnectScreen$12 this$1;
    
    public PinPadConnectScreen$12$1(final PinPadConnectScreen$12 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onNegativeButtonClicked() {
    }
    
    @Override
    public void onNeutralButtonClicked() {
    }
    
    @Override
    public void onPositiveButtonClicked() {
        this.this$1.this$0.stopScreenTimeOutThread();
        this.this$1.this$0.startScreenTimeOutThread();
    }
}
