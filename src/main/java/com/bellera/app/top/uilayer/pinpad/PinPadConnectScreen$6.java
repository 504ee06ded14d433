package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.Utils;

import ReportTypes.SpinBuffer;

class PinPadConnectScreen$6 implements ServerSocketClass.onPairingReceiver {
    final PinPadConnectScreen this$0;
    final ProgressLoader val$progressLoader;
    
    public PinPadConnectScreen$6(final PinPadConnectScreen this$0, final ProgressLoader val$progressLoader) {
        this.this$0 = this$0;
        this.val$progressLoader = val$progressLoader;
    }
    
    public static void runInterimSuccess(final PinPadConnectScreen$6 pinPadConnectScreen$6) {
        pinPadConnectScreen$6.interimSuccess();
    }
    
    public static void runFailureDialog(final PinPadConnectScreen$6 pinPadConnectScreen$6, final String s) {
        pinPadConnectScreen$6.failureDialog(s);
    }
    
    public static void runSuccessDialog(final PinPadConnectScreen$6 pinPadConnectScreen$6) {
        pinPadConnectScreen$6.successDialog();
    }
    
    private void failureDialog(final String s) {
        this.this$0.showErrorDialog(s);
    }
    
    private void interimSuccess() {
        this.this$0.appPreference.putBoolean("securePairFlag", true);
        ServerSocketClass.closeServerSocket();
        ServerSocketClass.closeSocket();
        this.this$0.showSuccessDialog(this.this$0.getString(R.string.pairingsuccess), true);
    }
    
    private void successDialog() {
        ServerSocketClass.closeSocket();
        ServerSocketClass.closeServerSocket();
        this.this$0.appPreference.putBoolean("securePairFlag", true);
        if (Utils.isLogRequired()) {
            this.this$0.logCatList.append("Opening pairing success prompt").append(", ");
            this.this$0.txnFlowLogList.append("Opening pairing success prompt").append(", ");
            TrackingManager.getInstance(this.this$0).updateTxnLog(this.this$0.context, this.this$0.logCatList.toString(), this.this$0.txnFlowLogList.toString(), this.this$0.database, this.this$0.dao);
            TrackingManager.getInstance(this.this$0).clearLogs(this.this$0.txnFlowLogList, this.this$0.logCatList);
        }
        this.this$0.showSuccessDialog(this.this$0.getString(R.string.pairingsuccess), true);
    }
    
    @Override
    public void onFailure(final String s) {
        com.pelriren.softpos.a_2.k('I', "ServerSocketClass onFailure----", s);
        if (this.val$progressLoader != null) {
            this.val$progressLoader.closeProgressDialog();
        }
        ServerSocketClass.closeSocket();
        if (Utils.isLogRequired()) {
            this.this$0.logCatList.append("Pairing error - ").append(s).append(", ");
            this.this$0.txnFlowLogList.append("Pairing error - ").append(s).append(", ");
            TrackingManager.getInstance(this.this$0).updateTxnLog(this.this$0.context, this.this$0.logCatList.toString(), this.this$0.txnFlowLogList.toString(), this.this$0.database, this.this$0.dao);
            TrackingManager.getInstance(this.this$0).clearLogs(this.this$0.txnFlowLogList, this.this$0.logCatList);
        }
        this.this$0.runOnUiThread(new PinPadManagerRunnable(this, 0, s));
    }
    
    @Override
    public void onInterimResp(final String str) {
        com.pelriren.softpos.a_2.k('I', "encryptByPublicKey---", str);
        try {
            final SpinBuffer spinBuffer = new SpinBuffer(str);
            final String s = spinBuffer.map.containsKey("pubKey") ? spinBuffer.getString("pubKey") : "";
            String command;
            if (spinBuffer.map.containsKey("InterimResp") && spinBuffer.getObject("InterimResp").map.containsKey("Command")) {
                command = spinBuffer.getObject("InterimResp").getString("Command");
            }
            else {
                command = "";
            }
            final boolean containsKey = spinBuffer.map.containsKey("FinalResp");
            final boolean containsKey2 = spinBuffer.map.containsKey("ErrorResp");
            final String pairType = spinBuffer.map.containsKey("pairType") ? spinBuffer.getString("pairType") : "";
            Utils.logPrint('I', "pubKey received----------------" + new String(s));
            if (Utils.checkStringValue(s)) {
                // The key arrives as a bracketed, comma-separated list of byte values
                final String substring = s.substring(1, s.length() - 1);
                final String[] split = substring.split(", ");
                final byte[] array = new byte[split.length];
                for (int i = 0; i < split.length; ++i) {
                    array[i] = Byte.parseByte(split[i]);
                }
                if (Utils.isLogRequired()) {
                    this.this$0.logCatList.append("Key received from pinpad").append(", ");
                    this.this$0.txnFlowLogList.append("Key received from pinpad").append(", ");
                }
                String clientIpAddress;
                if (spinBuffer.map.containsKey("clientIpAddr")) {
                    clientIpAddress = spinBuffer.getString("clientIpAddr");
                }
                else {
                    clientIpAddress = "";
                }
                final String randomNumber = Utils.generateRandomNumber();
                this.this$0.appPreference.putString("serverPubKey", randomNumber);
                this.this$0.appPreference.putString("pinPadIpAddress", clientIpAddress);
                final String encryptByPublicKey = CryptClass.encryptByPublicKey(randomNumber, array, pairType, this.this$0.context);
                final SpinBuffer spinBuffer2 = new SpinBuffer();
                spinBuffer2.put(encryptByPublicKey, "encryptedKey");
                spinBuffer2.put(Utils.getDeviceSerialNumber(Utils.getModel()), "serverSN");
                spinBuffer2.put(this.this$0.appPreference.getString("tpn", ""), "TPN");
                spinBuffer2.put(Utils.getModel(), "DeviceModel");
                spinBuffer2.put(Utils.getManufacturer(), "DeviceManufacturer");
                spinBuffer2.put(pairType, "pairType");
                Utils.logPrint('I', "received input data from slave---" + encryptByPublicKey);
                Utils.logPrint('I', "sendInterimResp-----" + spinBuffer2.toString());
                ServerSocketClass.sendInterimResp(spinBuffer2.toString());
            }
            else {
                if (Utils.checkStringValue(command)) {
                    int n = -1;
                    switch (command.hashCode()) {
                        default: {
                            n = -1;
                            break;
                        }
                        case 1953459671: {
                            if (command.equals("paramData")) {
                                n = 1;
                                break;
                            }
                            break;
                        }
                        case -815940951: {
                            if (command.equals("keyData")) {
                                n = 0;
                                break;
                            }
                            break;
                        }
                    }
                    switch (n) {
                        default: {
                            Utils.logPrint('I', "sendInterimResp-----default");
                            if (Utils.isLogRequired()) {
                                this.this$0.logCatList.append("Pairing success").append(", ");
                                this.this$0.txnFlowLogList.append("Pairing success").append(", ");
                                TrackingManager.getInstance(this.this$0).updateTxnLog(this.this$0.context, this.this$0.logCatList.toString(), this.this$0.txnFlowLogList.toString(), this.this$0.database, this.this$0.dao);
                                TrackingManager.getInstance(this.this$0).clearLogs(this.this$0.txnFlowLogList, this.this$0.logCatList);
                            }
                            this.val$progressLoader.closeProgressDialog();
                            this.this$0.runOnUiThread(new PinPadCallbackRunnable(1, this));
                            break;
                        }
                        case 1: {
                            final String string = this.this$0.appPreference.getString("pairingType", "");
                            Utils.logPrint('I', "pair type---" + string);
                            final SpinBuffer spinBuffer3 = new SpinBuffer();
                            spinBuffer3.put(this.this$0.getString(R.string.pairingsuccess), "FinalResp");
                            spinBuffer3.put("Success", "status");
                            spinBuffer3.put(string, "pairType");
                            Utils.logPrint('I', "sendInterimResp-----paramData" + spinBuffer3.toString());
                            ServerSocketClass.sendResp(spinBuffer3.toString());
                            if (Utils.isLogRequired()) {
                                this.this$0.logCatList.append("Pairing success").append(", ");
                                this.this$0.txnFlowLogList.append("Pairing success").append(", ");
                            }
                            break;
                        }
                        case 0: {
                            final String string2 = this.this$0.appPreference.getString("pairingType", "");
                            Utils.logPrint('I', "pair type---" + string2);
                            final SpinBuffer spinBuffer4 = new SpinBuffer();
                            spinBuffer4.put(new SpinBuffer(this.this$0.dao.getParamInfo().getParamData()), "ParamData");
                            spinBuffer4.put(this.this$0.dao.getParamInfo().getParamCheckSum(), "PCS");
                            spinBuffer4.put(string2, "pairType");
                            Utils.logPrint('I', "sendInterimResp-----keyData" + spinBuffer4.toString());
                            ServerSocketClass.sendInterimResp(spinBuffer4.toString());
                            if (Utils.isLogRequired()) {
                                this.this$0.logCatList.append("Sending param").append(", ");
                                this.this$0.txnFlowLogList.append("Sending param").append(", ");
                            }
                        }
                    }
                }
                else if (containsKey) {
                    Utils.logPrint('I', "sendInterimResp-----else if finalresp" + containsKey);
                    if (Utils.isLogRequired()) {
                        this.this$0.logCatList.append("Pairing success").append(", ");
                        this.this$0.txnFlowLogList.append("Pairing success").append(", ");
                        TrackingManager.getInstance(this.this$0).updateTxnLog(this.this$0.context, this.this$0.logCatList.toString(), this.this$0.txnFlowLogList.toString(), this.this$0.database, this.this$0.dao);
                        TrackingManager.getInstance(this.this$0).clearLogs(this.this$0.txnFlowLogList, this.this$0.logCatList);
                    }
                    this.val$progressLoader.closeProgressDialog();
                    this.this$0.appPreference.putBoolean("securePairFlag", true);
                    ServerSocketClass.closeServerSocket();
                    ServerSocketClass.closeSocket();
                    this.this$0.showSuccessDialog(this.this$0.getString(R.string.pairingsuccess), true);
                }
                else if (containsKey2) {
                    Utils.logPrint('I', "sendInterimResp-----else if ErrorResp" + containsKey2);
                    String errorMessage = "";
                    if (spinBuffer.map.containsKey("ErrorResp") && spinBuffer.getObject("ErrorResp").map.containsKey("RespMsg")) {
                        errorMessage = spinBuffer.getObject("ErrorResp").getString("RespMsg");
                    }
                    if (Utils.isLogRequired()) {
                        this.this$0.logCatList.append("Pairing error - ").append(errorMessage).append(", ");
                        this.this$0.txnFlowLogList.append("Pairing error - ").append(errorMessage).append(", ");
                        TrackingManager.getInstance(this.this$0).updateTxnLog(this.this$0.context, this.this$0.logCatList.toString(), this.this$0.txnFlowLogList.toString(), this.this$0.database, this.this$0.dao);
                        TrackingManager.getInstance(this.this$0).clearLogs(this.this$0.txnFlowLogList, this.this$0.logCatList);
                    }
                    if (this.val$progressLoader != null) {
                        this.val$progressLoader.closeProgressDialog();
                    }
                    ServerSocketClass.closeSocket();
                    this.this$0.runOnUiThread(new PinPadManagerRunnable(this, 0, errorMessage));
                }
            }
        }
        catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
            if (this.val$progressLoader != null) {
                this.val$progressLoader.closeProgressDialog();
            }
            ServerSocketClass.closeSocket();
            this.this$0.runOnUiThread(new PinPadManagerRunnable(this, 0, this.this$0.getString(R.string.connection_time_out)));
            if (Utils.isLogRequired()) {
                this.this$0.logCatList.append("Pairing error - ").append(ex.getLocalizedMessage()).append(", ");
                this.this$0.txnFlowLogList.append("Pairing error - ").append(ex.getLocalizedMessage()).append(", ");
                TrackingManager.getInstance(this.this$0).updateTxnLog(this.this$0.context, this.this$0.logCatList.toString(), this.this$0.txnFlowLogList.toString(), this.this$0.database, this.this$0.dao);
                TrackingManager.getInstance(this.this$0).clearLogs(this.this$0.txnFlowLogList, this.this$0.logCatList);
            }
            com.pelriren.softpos.a_2.n(ex, new StringBuilder("sendInterimResp-----Exception"), 'I');
        }
    }
    
    @Override
    public void onSuccess(final String s) {
        com.pelriren.softpos.a_2.k('I', "ServerSocketClass onSuccess----", s);
        if (this.val$progressLoader != null) {
            this.val$progressLoader.closeProgressDialog();
        }
        this.this$0.runOnUiThread(new PinPadCallbackRunnable(0, this));
    }
}
