/*
 * Sends the stored parameter data and checksum to the paired pinpad. run builds a nested object
 * (request holding ParamData, PCS and pairType) and encrypts its string form with the stored
 * serverPubKey and pairing type. It then sends the result to the stored pinPadIpAddress, framed as
 * Command=...#ETX. Replies go to a new AmountEntryParamSyncListener, and any exception thrown
 * while building or sending is logged and not rethrown.
 */
package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.utility.Utils;

class AmountEntryParamSyncRunnable
        implements Runnable {
    public AmountEntryParamSyncRunnable(UIAmountEntryScreen amountEntryScreen, ProgressLoader progressLoader, String formattedAmount) {
        screen = amountEntryScreen;
        this.progressLoader = progressLoader;
        this.formattedAmount = formattedAmount;
    }

    public void run() {
        try {
            SpinBuffer requestObject = new SpinBuffer();
            SpinBuffer paramRequest = new SpinBuffer();
            paramRequest.put(new SpinBuffer(screen.dao.getParamInfo().getParamData()), "ParamData");
            paramRequest.put(screen.dao.getParamInfo().getParamCheckSum(), "PCS");
            String pairType = screen.preference.getString("pairingType", "");
            Utils.logPrint('I', "pairType--" + pairType);
            paramRequest.put(pairType, "pairType");
            requestObject.put(paramRequest, "request");
            String encData = CryptClass.encryptByPlainMasterKey(requestObject.toString(), screen.preference.getString("serverPubKey", ""), pairType);
            (new ClientPinPadSocketClass()).processTxn(screen.preference.getString("pinPadIpAddress", ""), "Command=" + encData + "#ETX", screen.context, new AmountEntryParamSyncListener(this));
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    final UIAmountEntryScreen screen;
    final ProgressLoader progressLoader;
    /**
     * Kept so that the listener can show the amount in its decline dialog.
     */
    final String formattedAmount;
}
