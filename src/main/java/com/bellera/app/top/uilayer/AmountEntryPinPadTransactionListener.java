/*
 * Routes pin-pad socket results for a transaction begun on the amount entry screen back to that
 * screen. Success, decline and failure close the progress loader and clear stored transaction
 * preferences before handing off. Success goes to the screen's response processing. Decline and
 * failure go to a local options dialog, the pin-pad status screen or local processing. Approval
 * data is decrypted and passed to setPinPadRespData. Interim messages either end a cash-aborted
 * transaction, open an info panel, or update the progress text and tip.
 */
package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import android.util.Base64;

import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import text.StringUtil;

class AmountEntryPinPadTransactionListener implements ClientPinPadSocketClass.onDataListener {
    final UIAmountEntryScreen screen;
    final String formattedAmount;
    final ProgressLoader progressLoader;
    /**
     * Original request, handed to showLocalOptionsDialog whenever a decline or failure ends in the
     * local options dialog.
     */
    final SpinBuffer reqObj;

    public AmountEntryPinPadTransactionListener(UIAmountEntryScreen screen, ProgressLoader progressLoader, String formattedAmount, SpinBuffer reqObj) {
        this.screen = screen;
        this.progressLoader = progressLoader;
        this.formattedAmount = formattedAmount;
        this.reqObj = reqObj;
    }

    @Override
    public void onSuccess(String result) {
        // Unlike the other outcome callbacks here, onSuccess leaves isPinpadRequestSend unchanged.
        if (progressLoader != null) {
            progressLoader.closeProgressDialog();
        }
        screen.preference.clearTxnPreferenceData();
        screen.processPinpadSuccessResponse(result,"", formattedAmount);
    }

    @Override
    public void onDecline(String message) {
        com.pelriren.softpos.SoftPosHelpers.logConcat('I', "Unable to process transaction in PinPad onDecline:::", message);
        // Decline clears the pending-request flag and closes the socket and dialog before showing
        // local options. The pin-pad message is shown with an "Oops! " prefix.
        screen.isPinpadRequestSend = false;
        ClientPinPadSocketClass.closeSocket();
        if (progressLoader != null) {
            progressLoader.closeProgressDialog();
        }
        screen.preference.clearTxnPreferenceData();
        if (Utils.isLogRequired()) {
            screen.logCatList.append("Unable to process transaction in PinPad").append(", ");
            screen.txnFlowLogList.append("Unable to process transaction in PinPad").append(", ");
        }
        screen.showLocalOptionsDialog(formattedAmount, StringUtil.concat("Oops! ", message), this.reqObj);
    }

    @Override
    public void onApprovalResp(String cryptData) {
        screen.isPinpadRequestSend = false;
        // Nothing happens when Utils.checkStringValue rejects the data. Decryption or decoding
        // errors are only logged, so the screen receives no response in either case.
        if (Utils.checkStringValue(cryptData)) {
            try {
                String pairingType = screen.preference.getString("pairingType", "");
                // The response is decrypted with the stored server key and pairing type. With
                // "PLAIN" the decrypted text is used directly; any other type is Base64-decoded
                // with Base64.DEFAULT.
                String decryptByPlainMasterKey = CryptClass.decryptByPlainMasterKey(screen.activity, cryptData, screen.preference.getString("serverPubKey", ""), pairingType);
                String decodedResponse = pairingType.equalsIgnoreCase("PLAIN") ? decryptByPlainMasterKey : pairingType.equalsIgnoreCase("ENCRYPT") ? new String(Base64.decode(decryptByPlainMasterKey, Base64.DEFAULT)) : new String(Base64.decode(decryptByPlainMasterKey, Base64.DEFAULT));
                Utils.logPrint('I', "response:::" + decryptByPlainMasterKey);
                Utils.logPrint('I', "approval resp:::" + decodedResponse);
                screen.setPinPadRespData(new SpinBuffer(decodedResponse), "", false, formattedAmount);
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

    @Override
    public void onFailure(final String displayMessage) {
        // This cleanup runs on the calling thread; only the choice of dialog or next screen below
        // is posted to the UI thread. The screen timeout thread is started with the standard
        // SCREEN_TIME_OUT value.
        screen.isPinpadRequestSend = false;
        ClientPinPadSocketClass.closeSocket();
        screen.preference.clearTxnPreferenceData();
        screen.startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        Utils.logPrint('I', "Kim onFailure::" + displayMessage);
        if (progressLoader != null) {
            progressLoader.closeProgressDialog();
        }
        screen.requestSendingToSlave = false;

        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Branches are tried in order. A message Utils.checkStringValue rejects shows the
                // unknown-error dialog. Any message other than the two connect/process errors
                // (compared ignoring case) goes to the status screen. For those two errors, the
                // local options dialog appears unless localTillPair is set; in that case the
                // attempt is logged and the transaction continues locally through
                // intentsToNextPage.
                if (!Utils.checkStringValue(displayMessage)) {
                    Utils.logPrint('I', "pin pad error unknown");
                    screen.showLocalOptionsDialog(formattedAmount, screen.getString(R.string.unknown_error_occurred), reqObj);
                } else if (!displayMessage.equalsIgnoreCase(screen.getString(R.string.unabletoconnectpinpad)) && !displayMessage.equalsIgnoreCase(screen.getString(R.string.unabletoprocessreq))) {
                    Utils.logPrint('I', "pin pad moveToPinPadStatusScreen---");
                    BaseActivity.setDisplayMsg(displayMessage);
                    screen.moveToPinPadStatusScreen(formattedAmount);
                } else if (!screen.preference.getBoolean("localTillPair", false)) {
                    Utils.logPrint('I', "pin pad Unable to connect PinPad---");
                    if (Utils.isLogRequired()) {
                        screen.logCatList.append("Unable to connect PinPad").append(", ");
                        screen.txnFlowLogList.append("Unable to connect PinPad").append(", ");
                    }
                    screen.showLocalOptionsDialog(formattedAmount, "Oops! "
                            + displayMessage, reqObj);
                } else {
                    if (Utils.isLogRequired()) {
                        screen.logCatList.append("Unable to connect PinPad, Processing as a local transaction - " + displayMessage).append(", ");
                        screen.txnFlowLogList.append("Unable to connect PinPad, Processing as a local transaction").append(", ");
                        // With logging on and local till pairing, both log buffers are saved as a
                        // TxnAttemptLog entry before moving on, so the failed pin-pad attempt is
                        // recorded.
                        new TrackingManager().getInstance(screen.context).insertTxnLog(screen.context, screen.logCatList.toString(), screen.txnFlowLogList.toString(), "TxnAttemptLog", screen.dao);
                    }
                    Utils.logPrint('I', "pin pad Unable to connect intentsToNextPage---");
                    screen.intentsToNextPage(screen.context, formattedAmount);
                }
            }
        });
    }

    @Override
    public void onInterimResp(String interimResp) {
        try {
            Utils.logPrint('I', "onInterimResp master-----" + interimResp);
            // Messages Utils.checkStringValue rejects are ignored. The abort check comes first, so
            // a message containing both "Transaction aborted Cash" and "UICmdShowInfo" is treated
            // as an abort.
            if (Utils.checkStringValue(interimResp)) {
                Utils.logPrint('I', "Kim onInterimResp received.");
                Utils.logPrint('I', "interimResp master:::" + interimResp);
                if (Utils.checkStringValue(interimResp) && interimResp.contains("Transaction aborted Cash")) {
                    screen.isPinpadRequestSend = false;
                    screen.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The socket close is posted to the UI thread, while the rest of the
                            // abort cleanup runs on the calling thread.
                            ClientPinPadSocketClass.closeSocket();
                        }
                    });
                    screen.startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                    if (progressLoader != null) {
                        progressLoader.closeProgressDialog();
                    }
                    screen.requestSendingToSlave = false;
                    BaseActivity.setDisplayMsg(interimResp);
                    // The save message is built only when the text also contains the
                    // txnabortedcash resource string.
                    if (interimResp.contains(screen.getResources().getString(R.string.txnabortedcash))) {
                        // 24 is the length of "Transaction aborted Cash", so when the message
                        // starts with that text the rest is the amount. For example, "Transaction
                        // aborted Cash 12.00" gives " 12.00" with its leading space kept.
                        String substring = interimResp.substring(24, interimResp.length());
                        Utils.logPrint('E', "PrintSaveMsg" + substring);
                        StringBuilder stringBuilder = new StringBuilder();
                        // The label falls back to Constants.saveMsg when no save label is stored;
                        // a stored one is trimmed.
                        stringBuilder.append(Utils.checkStringValue(BaseActivity.getSaveMsgLabel()) ? BaseActivity.getSaveMsgLabel().trim() : Constants.saveMsg);
                        stringBuilder.append(" ");
                        stringBuilder.append(Utils.getAmountWithDollarSign(substring));
                        BaseActivity.setPrintSaveMsg(stringBuilder.toString());
                        Utils.logPrint('E', "PrintSaveMsg" + BaseActivity.getPrintSaveMsg());
                        screen.preference.clearTxnPreferenceData();
                    }
                    // Every abort ends on the pin-pad status screen, whose message was set to the
                    // full interim text above.
                    screen.moveToPinPadStatusScreen(formattedAmount);
                } else if (Utils.checkStringValue(interimResp) && interimResp.contains("UICmdShowInfo")) {
                    // The info panel is shown on the UI thread, and this message is not used as
                    // progress text.
                    screen.runOnUiThread(() -> progressLoader.showInfo(true));
                } else {
                    screen.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Utils.checkStringValue(interimResp)) {
                                     // Any other message becomes the progress description shown in
                                     // the loader.
                                     progressLoader.setProgressDescription(interimResp);
                                    if (interimResp.contains("Received Tip is")) {
                                        // 16 is the length of "Received Tip is " including its
                                        // trailing space, so "Received Tip is 2.50" stores "2.50"
                                        // as the tip. This holds only when the phrase starts the
                                        // message.
                                        BaseActivity.setTipAmount(interimResp.substring(16, interimResp.length()));
                                    }
                                }
                            } catch (Exception e) {
                                Utils.logPrint('E', Utils.stackTraceToString(e));
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Makes the same showInfo(true) call as the UICmdShowInfo branch, but on the caller's thread
     * instead of posting it to the UI thread.
     */
    static void showProgressInfo(ProgressLoader loader) {
        loader.showInfo(true);
    }
}
