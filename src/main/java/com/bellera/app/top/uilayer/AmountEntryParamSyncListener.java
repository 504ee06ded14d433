/*
 * Each pinpad callback becomes UI work on the amount-entry screen. The screen is reached through
 * the AmountEntryParamSyncRunnable that created this listener, which also supplies the formatted
 * amount. Success clears the syncParamLater preference and closes the socket before posting a
 * success runnable. Failure logs and posts a failure runnable, and a decline offers to continue
 * locally or unpair. Interim responses are decrypted, and their display message is shown.
 */
package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import android.util.Base64;

import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.utility.Utils;

/**
 * Listens for the pinpad's answer to the parameter sync sent by AmountEntryParamSyncRunnable.
 */
class AmountEntryParamSyncListener
        implements ClientPinPadSocketClass.onDataListener {
    public AmountEntryParamSyncListener(AmountEntryParamSyncRunnable outer) {
        paramSync = outer;
    }

    /**
     * An approval response triggers nothing here.
     */
    public void onApprovalResp(String response) {
    }

    public void onDecline(String response) {
        paramSync.screen.showLocalTxnDialog(paramSync.formattedAmount, "Oops! Looks like pinpad is not able to process parameters. Do you want to continue locally or unpair the pinpad?", true);
    }

    public void onFailure(String response) {
        // The in-memory log lists grow only when logging is required, while the logPrint line
        // below is written in every case.
        if (Utils.isLogRequired()) {
            paramSync.screen.logCatList.append("Param sent failed").append(", ");
            paramSync.screen.txnFlowLogList.append("Param sent failed").append(", ");
        }
        Utils.logPrint('I', "param sent failed::");
        paramSync.screen.runOnUiThread(new AmountEntryParamSyncFailureRunnable(this));
    }

    public void onInterimResp(String response) {
        // Responses rejected by Utils.checkStringValue produce no UI update.
        if (Utils.checkStringValue(response)) {
            String pairType = paramSync.screen.preference.getString("pairingType", "");
            com.pelriren.softpos.SoftPosHelpers.logConcat('I', "onInterimResp pairing type", pairType);
            // Decrypted with the stored serverPubKey and pairing type, the same inputs
            // AmountEntryParamSyncRunnable used to encrypt the request.
            String cipherData = CryptClass.decryptByPlainMasterKey(paramSync.screen.activity, response, paramSync.screen.preference.getString("serverPubKey", ""), pairType);
            // Anything other than a plain pairing arrives Base64-encoded
            if (!pairType.equalsIgnoreCase("PLAIN")) {
                if (pairType.equalsIgnoreCase("ENCRYPT")) {
                    cipherData = new String(Base64.decode(cipherData, Base64.DEFAULT));
                } else {
                    cipherData = new String(Base64.decode(cipherData, Base64.DEFAULT));
                }
            }
            // Parse failures are logged and swallowed, so a malformed interim message leaves the
            // screen unchanged.
            try {
                SpinBuffer interimResponse = new SpinBuffer(cipherData);
                String displayMsg = interimResponse.getObject("InterimResp").getString("DisplayMsg");
                paramSync.screen.runOnUiThread(new AmountEntryParamSyncInterimRunnable(this, displayMsg));
            } catch (Exception ex) {
                Utils.logPrint('E', Utils.stackTraceToString(ex));
            }
        }
    }

    public void onSuccess(String response) {
        if (Utils.isLogRequired()) {
            paramSync.screen.logCatList.append("Param sent success").append(", ");
            paramSync.screen.txnFlowLogList.append("Param sent success").append(", ");
        }
        Utils.logPrint('I', "param sent success");
        // Clearing syncParamLater marks the pending sync as done, and the socket is closed before
        // the UI runnable is posted.
        paramSync.screen.preference.putBoolean("syncParamLater", false);
        ClientPinPadSocketClass.closeSocket();
        paramSync.screen.runOnUiThread(new AmountEntryParamSyncSuccessRunnable(this));
    }

    /**
     * Gives access to the screen, and to the formatted amount used in the decline dialog.
     */
    final AmountEntryParamSyncRunnable paramSync;
}
