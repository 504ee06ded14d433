package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.utility.Utils;

import logging.LogHelper;

/**
 * The pairing success popup's life time: when it runs out and the flow is to go on, it does what
 * OK does, logs the pairing and goes on to the logo check.
 */
class PinPadPairingSuccessTimeoutHandler {
    final PinPadConnectScreen screen;
    final boolean isgotoScreen;

    PinPadPairingSuccessTimeoutHandler(final PinPadConnectScreen screen, final boolean isgotoScreen) {
        this.screen = screen;
        this.isgotoScreen = isgotoScreen;
    }

    // Bridge used by the dialog life-time callback
    public static void runAfterSecurePair(final PinPadPairingSuccessTimeoutHandler handler, final Boolean status) {
        handler.afterSecurePair();
    }

    private void afterSecurePair() {
        if (isgotoScreen) {
            if (Utils.isLogRequired()) {
                LogHelper.appendLog(screen.logCatList, "Pairing successful", " - ", Utils.getIpAddress(screen.context));
                LogHelper.appendLog(screen.txnFlowLogList, "Pairing successful", " - ", Utils.getIpAddress(screen.context));
            }
            screen.checkLogoForSlave();
        }
    }
}
