package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.utility.Utils;

import logging.LogHelper;

/**
 * The pairing success popup's life time: when it runs out and the flow is to go on, it does what
 * OK does, logs the pairing and goes on to the logo check.
 */
class PinPadConnectScreen$9 {
    final PinPadConnectScreen this$0;
    final boolean isgotoScreen;

    PinPadConnectScreen$9(final PinPadConnectScreen this$0, final boolean isgotoScreen) {
        this.this$0 = this$0;
        this.isgotoScreen = isgotoScreen;
    }

    // Bridge used by the dialog life-time callback
    public static void runAfterSecurePair(final PinPadConnectScreen$9 pinPadConnectScreen$9, final Boolean status) {
        pinPadConnectScreen$9.afterSecurePair();
    }

    private void afterSecurePair() {
        if (isgotoScreen) {
            if (Utils.isLogRequired()) {
                LogHelper.appendLog(this$0.logCatList, "Pairing successful", " - ", Utils.getIpAddress(this$0.context));
                LogHelper.appendLog(this$0.txnFlowLogList, "Pairing successful", " - ", Utils.getIpAddress(this$0.context));
            }
            this$0.checkLogoForSlave();
        }
    }
}
