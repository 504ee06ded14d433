/*
 * Receives the outcome of sending the settlement status over the pin pad socket. Success, failure
 * and decline are each logged and followed by closing the shared ClientPinPadSocketClass socket;
 * approval and interim replies are ignored.
 */
package com.bellera.app.top.uilayer.uibatch;

import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.utility.Utils;

class SettlementStatusListener implements ClientPinPadSocketClass.onDataListener {

    @Override
    public void onApprovalResp(String result) {

    }

    @Override
    public void onSuccess(String result) {
        Utils.logPrint('I', "settlement status sent");
        ClientPinPadSocketClass.closeSocket();
    }

    @Override
    public void onFailure(String result) {
        Utils.logPrint('I', "settlement status send failed");
        ClientPinPadSocketClass.closeSocket();
    }

    /**
     * A decline is logged with the same text as a failure, so the log alone cannot tell the two
     * apart.
     */
    @Override
    public void onDecline(String result) {
        Utils.logPrint('I', "settlement status send failed");
        ClientPinPadSocketClass.closeSocket();
    }

    @Override
    public void onInterimResp(String result) {

    }
}
