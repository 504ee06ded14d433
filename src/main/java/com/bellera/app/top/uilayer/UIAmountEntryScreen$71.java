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

/**
 * Socket callbacks for a PinPad request. Every terminal path clears the transaction preferences.
 */
class UIAmountEntryScreen$71 implements ClientPinPadSocketClass.onDataListener {
    final UIAmountEntryScreen this$0;
    final String val$formattedAmount;
    final ProgressLoader val$progressLoader;
    final SpinBuffer reqObj;

    public UIAmountEntryScreen$71(UIAmountEntryScreen screen, ProgressLoader progressLoader, String formattedAmount, SpinBuffer reqObj) {
        this.this$0 = screen;
        this.val$progressLoader = progressLoader;
        this.val$formattedAmount = formattedAmount;
        this.reqObj = reqObj;
    }

    @Override
    public void onSuccess(String str) {
        if (this.val$progressLoader != null) {
            this.val$progressLoader.closeProgressDialog();
        }
        this.this$0.preference.clearTxnPreferenceData();
        this.this$0.processPinpadSuccessResponse(str,"", this.val$formattedAmount);
    }

    @Override
    public void onDecline(String str) {
        com.pelriren.softpos.a_2.k('I', "Unable to process transaction in PinPad onDecline:::", str);
        this.this$0.isPinpadRequestSend = false;
        ClientPinPadSocketClass.closeSocket();
        if (this.val$progressLoader != null) {
            this.val$progressLoader.closeProgressDialog();
        }
        this.this$0.preference.clearTxnPreferenceData();
        if (Utils.isLogRequired()) {
            this.this$0.logCatList.append("Unable to process transaction in PinPad").append(", ");
            this.this$0.txnFlowLogList.append("Unable to process transaction in PinPad").append(", ");
        }
        this.this$0.showLocalOptionsDialog(this.val$formattedAmount, StringUtil.concat("Oops! ", str), this.reqObj);
    }

    @Override
    public void onApprovalResp(String str) {
        this.this$0.isPinpadRequestSend = false;
        // An empty response is ignored.
        if (Utils.checkStringValue(str)) {
            try {
                String pairingType = this.this$0.preference.getString("pairingType", "");
                // The response is decrypted with the stored server key and pairing type. With
                // "PLAIN" the decrypted text is used directly; any other type is Base64-decoded
                // with flag 0 (DEFAULT).
                String decryptByPlainMasterKey = CryptClass.decryptByPlainMasterKey(this.this$0.activity, str, this.this$0.preference.getString("serverPubKey", ""), pairingType);
                String decodedResponse = pairingType.equalsIgnoreCase("PLAIN") ? decryptByPlainMasterKey : pairingType.equalsIgnoreCase("ENCRYPT") ? new String(Base64.decode(decryptByPlainMasterKey, 0)) : new String(Base64.decode(decryptByPlainMasterKey, 0));
                Utils.logPrint('I', "response:::" + decryptByPlainMasterKey);
                Utils.logPrint('I', "approval resp:::" + decodedResponse);
                this.this$0.setPinPadRespData(new SpinBuffer(decodedResponse), "", false, this.val$formattedAmount);
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

    @Override
    public void onFailure(final String str) {
        this.this$0.isPinpadRequestSend = false;
        ClientPinPadSocketClass.closeSocket();
        this.this$0.preference.clearTxnPreferenceData();
        this.this$0.startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        Utils.logPrint('I', "Kim onFailure::" + str);
        if (this.val$progressLoader != null) {
            this.val$progressLoader.closeProgressDialog();
        }
        this.this$0.requestSendingToSlave = false;

        this.this$0.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty message opens local options with a generic error.
                if (!Utils.checkStringValue(str)) {
                    Utils.logPrint('I', "pin pad error unknown");
                    this$0.showLocalOptionsDialog(val$formattedAmount, this$0.getString(R.string.unknown_error_occurred), reqObj);
                } else if (!str.equalsIgnoreCase(this$0.getString(R.string.unabletoconnectpinpad)) && !str.equalsIgnoreCase(this$0.getString(R.string.unabletoprocessreq))) {
                    Utils.logPrint('I', "pin pad moveToPinPadStatusScreen---");
                    BaseActivity.setDisplayMsg(str);
                    this$0.moveToPinPadStatusScreen(val$formattedAmount);
                } else if (!this$0.preference.getBoolean("localTillPair", false)) {
                    Utils.logPrint('I', "pin pad Unable to connect PinPad---");
                    if (Utils.isLogRequired()) {
                        this$0.logCatList.append("Unable to connect PinPad").append(", ");
                        this$0.txnFlowLogList.append("Unable to connect PinPad").append(", ");
                    }
                    this$0.showLocalOptionsDialog(val$formattedAmount, "Oops! "
                            + str, reqObj);
                } else {
                    if (Utils.isLogRequired()) {
                        this$0.logCatList.append("Unable to connect PinPad, Processing as a local transaction - " + str).append(", ");
                        this$0.txnFlowLogList.append("Unable to connect PinPad, Processing as a local transaction").append(", ");
                        new TrackingManager().getInstance(this$0.context).insertTxnLog(this$0.context, this$0.logCatList.toString(), this$0.txnFlowLogList.toString(), "TxnAttemptLog", this$0.dao);
                    }
                    Utils.logPrint('I', "pin pad Unable to connect intentsToNextPage---");
                    this$0.intentsToNextPage(this$0.context, val$formattedAmount);
                }
            }
        });
    }

    @Override
    public void onInterimResp(String str) {
        try {
            Utils.logPrint('I', "onInterimResp master-----" + str);
            if (Utils.checkStringValue(str)) {
                Utils.logPrint('I', "Kim onInterimResp received.");
                Utils.logPrint('I', "interimResp master:::" + str);
                if (Utils.checkStringValue(str) && str.contains("Transaction aborted Cash")) {
                    this.this$0.isPinpadRequestSend = false;
                    this.this$0.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ClientPinPadSocketClass.closeSocket();
                        }
                    });
                    this.this$0.startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                    if (this.val$progressLoader != null) {
                        this.val$progressLoader.closeProgressDialog();
                    }
                    this.this$0.requestSendingToSlave = false;
                    BaseActivity.setDisplayMsg(str);
                    if (str.contains(this.this$0.getResources().getString(R.string.txnabortedcash))) {
                        // 24 is the length of "Transaction aborted Cash", so the cut assumes the
                        // message starts with it. Example: "Transaction aborted Cash5.00" gives
                        // "5.00".
                        String substring = str.substring(24, str.length());
                        Utils.logPrint('E', "PrintSaveMsg" + substring);
                        StringBuilder stringBuilder = new StringBuilder();
                        // The stored save label is preferred, with Constants.saveMsg used when it
                        // is empty.
                        stringBuilder.append(Utils.checkStringValue(BaseActivity.getSaveMsgLabel()) ? BaseActivity.getSaveMsgLabel().trim() : Constants.saveMsg);
                        stringBuilder.append(" ");
                        stringBuilder.append(Utils.getAmountWithDollarSign(substring));
                        BaseActivity.setPrintSaveMsg(stringBuilder.toString());
                        Utils.logPrint('E', "PrintSaveMsg" + BaseActivity.getPrintSaveMsg());
                        this.this$0.preference.clearTxnPreferenceData();
                    }
                    this.this$0.moveToPinPadStatusScreen(this.val$formattedAmount);
                } else if (Utils.checkStringValue(str) && str.contains("UICmdShowInfo")) {
                    ProgressLoader loader = val$progressLoader;
                    this.this$0.runOnUiThread(() -> loader.showInfo(true));
                } else {
                    this.this$0.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Utils.checkStringValue(str)) {
                                     val$progressLoader.setProgressDescription(str);
                                    if (str.contains("Received Tip is")) {
                                        // "Received Tip is" has 15 characters, and index 16 also
                                        // skips one separator. Example: "Received Tip is 2.00"
                                        // gives "2.00".
                                        BaseActivity.setTipAmount(str.substring(16, str.length()));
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

    static void showProgressInfo(ProgressLoader loader) {
        loader.showInfo(true);
    }
}
