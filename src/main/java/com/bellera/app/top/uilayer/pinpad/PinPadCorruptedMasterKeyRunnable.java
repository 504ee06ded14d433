package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.R;

class PinPadCorruptedMasterKeyRunnable implements Runnable {
    final PinPadPairingReceiver receiver;
    
    public PinPadCorruptedMasterKeyRunnable(final PinPadPairingReceiver receiver) {
        this.receiver = receiver;
    }
    
    @Override
    public void run() {
        this.receiver.connectScreen.showErrorDialog(this.receiver.connectScreen.context.getResources().getString(R.string.master_key_corrupted));
    }
}
