package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import android.util.Base64;

import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.utility.Utils;

/**
 * Listens for the pinpad's answer to the parameter sync sent by UIAmountEntryScreen$64.
 */
class UIAmountEntryScreen$64$1
        implements ClientPinPadSocketClass.onDataListener {
    public UIAmountEntryScreen$64$1(UIAmountEntryScreen$64 outer) {
        owner = outer;
    }

    public void onApprovalResp(String response) {
    }

    /**
     * A decline offers the same local-or-unpair choice as onFailure, with its own message.
     */
    public void onDecline(String response) {
        owner.screen.showLocalTxnDialog(owner.formattedAmount, "Oops! Looks like pinpad is not able to process parameters. Do you want to continue locally or unpair the pinpad?", true);
    }

    public void onFailure(String response) {
        if (Utils.isLogRequired()) {
            owner.screen.logCatList.append("Param sent failed").append(", ");
            owner.screen.txnFlowLogList.append("Param sent failed").append(", ");
        }
        Utils.logPrint('I', "param sent failed::");
        owner.screen.runOnUiThread(new UIAmountEntryScreen$64$1$2(this));
    }

    public void onInterimResp(String response) {
        if (Utils.checkStringValue(response)) {
            String pairType = owner.screen.preference.getString("pairingType", "");
            com.pelriren.softpos.a_2.k('I', "onInterimResp pairing type", pairType);
            // Decrypted with the stored serverPubKey and pairing type, the same inputs
            // UIAmountEntryScreen$64 used to encrypt the request.
            String cipherData = CryptClass.decryptByPlainMasterKey(owner.screen.activity, response, owner.screen.preference.getString("serverPubKey", ""), pairType);
            // Anything other than a plain pairing arrives Base64-encoded
            if (!pairType.equalsIgnoreCase("PLAIN")) {
                if (pairType.equalsIgnoreCase("ENCRYPT")) {
                    cipherData = new String(Base64.decode(cipherData, 0));
                } else {
                    cipherData = new String(Base64.decode(cipherData, 0));
                }
            }
            // A parse error, or a missing InterimResp or DisplayMsg, is only logged. The loader
            // text stays as it was.
            try {
                SpinBuffer emvTagParser = new SpinBuffer(cipherData);
                String displayMsg = emvTagParser.getObject("InterimResp").getString("DisplayMsg");
                owner.screen.runOnUiThread(new UIAmountEntryScreen$64$1$3(this, displayMsg));
            } catch (Exception ex) {
                Utils.logPrint('E', Utils.stackTraceToString(ex));
            }
        }
    }

    /**
     * syncParamLater is cleared only after a confirmed send. The pinpad socket is closed before
     * the transaction continues on the UI thread.
     */
    public void onSuccess(String response) {
        if (Utils.isLogRequired()) {
            owner.screen.logCatList.append("Param sent success").append(", ");
            owner.screen.txnFlowLogList.append("Param sent success").append(", ");
        }
        Utils.logPrint('I', "param sent success");
        owner.screen.preference.putBoolean("syncParamLater", false);
        ClientPinPadSocketClass.closeSocket();
        owner.screen.runOnUiThread(new UIAmountEntryScreen$64$1$1(this));
    }

    final UIAmountEntryScreen$64 owner;
}
