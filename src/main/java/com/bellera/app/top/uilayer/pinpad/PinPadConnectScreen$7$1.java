package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.R;

class PinPadConnectScreen$7$1 implements Runnable {
    final PinPadPairingReceiver this$1;
    
    public PinPadConnectScreen$7$1(final PinPadPairingReceiver this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        this.this$1.connectScreen.showErrorDialog(this.this$1.connectScreen.context.getResources().getString(R.string.master_key_corrupted));
    }
}
