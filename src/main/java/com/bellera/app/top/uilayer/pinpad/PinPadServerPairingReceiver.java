package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.Utils;

import ReportTypes.SpinBuffer;

class PinPadServerPairingReceiver implements ServerSocketClass.onPairingReceiver {
    final PinPadConnectScreen screen;
    final ProgressLoader progressLoader;
    
    public PinPadServerPairingReceiver(final PinPadConnectScreen screen, final ProgressLoader progressLoader) {
        this.screen = screen;
        this.progressLoader = progressLoader;
    }
    
    public static void runInterimSuccess(final PinPadServerPairingReceiver receiver) {
        receiver.interimSuccess();
    }
    
    public static void runFailureDialog(final PinPadServerPairingReceiver receiver, final String message) {
        receiver.failureDialog(message);
    }
    
    public static void runSuccessDialog(final PinPadServerPairingReceiver receiver) {
        receiver.successDialog();
    }
    
    private void failureDialog(final String message) {
        this.screen.showErrorDialog(message);
    }
    
    private void interimSuccess() {
        this.screen.appPreference.putBoolean("securePairFlag", true);
        ServerSocketClass.closeServerSocket();
        ServerSocketClass.closeSocket();
        this.screen.showSuccessDialog(this.screen.getString(R.string.pairingsuccess), true);
    }
    
    private void successDialog() {
        ServerSocketClass.closeSocket();
        ServerSocketClass.closeServerSocket();
        this.screen.appPreference.putBoolean("securePairFlag", true);
        if (Utils.isLogRequired()) {
            this.screen.logCatList.append("Opening pairing success prompt").append(", ");
            this.screen.txnFlowLogList.append("Opening pairing success prompt").append(", ");
            TrackingManager.getInstance(this.screen).updateTxnLog(this.screen.context, this.screen.logCatList.toString(), this.screen.txnFlowLogList.toString(), this.screen.database, this.screen.dao);
            TrackingManager.getInstance(this.screen).clearLogs(this.screen.txnFlowLogList, this.screen.logCatList);
        }
        this.screen.showSuccessDialog(this.screen.getString(R.string.pairingsuccess), true);
    }
    
    @Override
    public void onFailure(final String message) {
        com.pelriren.softpos.SoftPosHelpers.logConcat('I', "ServerSocketClass onFailure----", message);
        if (this.progressLoader != null) {
            this.progressLoader.closeProgressDialog();
        }
        ServerSocketClass.closeSocket();
        if (Utils.isLogRequired()) {
            this.screen.logCatList.append("Pairing error - ").append(message).append(", ");
            this.screen.txnFlowLogList.append("Pairing error - ").append(message).append(", ");
            TrackingManager.getInstance(this.screen).updateTxnLog(this.screen.context, this.screen.logCatList.toString(), this.screen.txnFlowLogList.toString(), this.screen.database, this.screen.dao);
            TrackingManager.getInstance(this.screen).clearLogs(this.screen.txnFlowLogList, this.screen.logCatList);
        }
        this.screen.runOnUiThread(new PinPadManagerRunnable(this, 0, message));
    }
    
    @Override
    public void onInterimResp(final String message) {
        com.pelriren.softpos.SoftPosHelpers.logConcat('I', "encryptByPublicKey---", message);
        try {
            final SpinBuffer response = new SpinBuffer(message);
            final String pubKey = response.map.containsKey("pubKey") ? response.getString("pubKey") : "";
            String command;
            if (response.map.containsKey("InterimResp") && response.getObject("InterimResp").map.containsKey("Command")) {
                command = response.getObject("InterimResp").getString("Command");
            }
            else {
                command = "";
            }
            final boolean hasFinalResp = response.map.containsKey("FinalResp");
            final boolean hasErrorResp = response.map.containsKey("ErrorResp");
            final String pairType = response.map.containsKey("pairType") ? response.getString("pairType") : "";
            Utils.logPrint('I', "pubKey received----------------" + new String(pubKey));
            if (Utils.checkStringValue(pubKey)) {
                // The key arrives as a bracketed, comma-separated list of byte values
                final String byteList = pubKey.substring(1, pubKey.length() - 1);
                final String[] byteValues = byteList.split(", ");
                final byte[] pubKeyBytes = new byte[byteValues.length];
                for (int i = 0; i < byteValues.length; ++i) {
                    pubKeyBytes[i] = Byte.parseByte(byteValues[i]);
                }
                if (Utils.isLogRequired()) {
                    this.screen.logCatList.append("Key received from pinpad").append(", ");
                    this.screen.txnFlowLogList.append("Key received from pinpad").append(", ");
                }
                String clientIpAddress;
                if (response.map.containsKey("clientIpAddr")) {
                    clientIpAddress = response.getString("clientIpAddr");
                }
                else {
                    clientIpAddress = "";
                }
                final String randomNumber = Utils.generateRandomNumber();
                this.screen.appPreference.putString("serverPubKey", randomNumber);
                this.screen.appPreference.putString("pinPadIpAddress", clientIpAddress);
                final String encryptByPublicKey = CryptClass.encryptByPublicKey(randomNumber, pubKeyBytes, pairType, this.screen.context);
                final SpinBuffer interimResp = new SpinBuffer();
                interimResp.put(encryptByPublicKey, "encryptedKey");
                interimResp.put(Utils.getDeviceSerialNumber(Utils.getModel()), "serverSN");
                interimResp.put(this.screen.appPreference.getString("tpn", ""), "TPN");
                interimResp.put(Utils.getModel(), "DeviceModel");
                interimResp.put(Utils.getManufacturer(), "DeviceManufacturer");
                interimResp.put(pairType, "pairType");
                Utils.logPrint('I', "received input data from slave---" + encryptByPublicKey);
                Utils.logPrint('I', "sendInterimResp-----" + interimResp.toString());
                ServerSocketClass.sendInterimResp(interimResp.toString());
            }
            else {
                if (Utils.checkStringValue(command)) {
                    int commandIndex = -1;
                    switch (command.hashCode()) {
                        default: {
                            commandIndex = -1;
                            break;
                        }
                        case 1953459671: {
                            if (command.equals("paramData")) {
                                commandIndex = 1;
                                break;
                            }
                            break;
                        }
                        case -815940951: {
                            if (command.equals("keyData")) {
                                commandIndex = 0;
                                break;
                            }
                            break;
                        }
                    }
                    switch (commandIndex) {
                        default: {
                            Utils.logPrint('I', "sendInterimResp-----default");
                            if (Utils.isLogRequired()) {
                                this.screen.logCatList.append("Pairing success").append(", ");
                                this.screen.txnFlowLogList.append("Pairing success").append(", ");
                                TrackingManager.getInstance(this.screen).updateTxnLog(this.screen.context, this.screen.logCatList.toString(), this.screen.txnFlowLogList.toString(), this.screen.database, this.screen.dao);
                                TrackingManager.getInstance(this.screen).clearLogs(this.screen.txnFlowLogList, this.screen.logCatList);
                            }
                            this.progressLoader.closeProgressDialog();
                            this.screen.runOnUiThread(new PinPadCallbackRunnable(1, this));
                            break;
                        }
                        case 1: {
                            final String pairingType = this.screen.appPreference.getString("pairingType", "");
                            Utils.logPrint('I', "pair type---" + pairingType);
                            final SpinBuffer finalResp = new SpinBuffer();
                            finalResp.put(this.screen.getString(R.string.pairingsuccess), "FinalResp");
                            finalResp.put("Success", "status");
                            finalResp.put(pairingType, "pairType");
                            Utils.logPrint('I', "sendInterimResp-----paramData" + finalResp.toString());
                            ServerSocketClass.sendResp(finalResp.toString());
                            if (Utils.isLogRequired()) {
                                this.screen.logCatList.append("Pairing success").append(", ");
                                this.screen.txnFlowLogList.append("Pairing success").append(", ");
                            }
                            break;
                        }
                        case 0: {
                            final String pairingType = this.screen.appPreference.getString("pairingType", "");
                            Utils.logPrint('I', "pair type---" + pairingType);
                            final SpinBuffer paramResp = new SpinBuffer();
                            paramResp.put(new SpinBuffer(this.screen.dao.getParamInfo().getParamData()), "ParamData");
                            paramResp.put(this.screen.dao.getParamInfo().getParamCheckSum(), "PCS");
                            paramResp.put(pairingType, "pairType");
                            Utils.logPrint('I', "sendInterimResp-----keyData" + paramResp.toString());
                            ServerSocketClass.sendInterimResp(paramResp.toString());
                            if (Utils.isLogRequired()) {
                                this.screen.logCatList.append("Sending param").append(", ");
                                this.screen.txnFlowLogList.append("Sending param").append(", ");
                            }
                        }
                    }
                }
                else if (hasFinalResp) {
                    Utils.logPrint('I', "sendInterimResp-----else if finalresp" + hasFinalResp);
                    if (Utils.isLogRequired()) {
                        this.screen.logCatList.append("Pairing success").append(", ");
                        this.screen.txnFlowLogList.append("Pairing success").append(", ");
                        TrackingManager.getInstance(this.screen).updateTxnLog(this.screen.context, this.screen.logCatList.toString(), this.screen.txnFlowLogList.toString(), this.screen.database, this.screen.dao);
                        TrackingManager.getInstance(this.screen).clearLogs(this.screen.txnFlowLogList, this.screen.logCatList);
                    }
                    this.progressLoader.closeProgressDialog();
                    this.screen.appPreference.putBoolean("securePairFlag", true);
                    ServerSocketClass.closeServerSocket();
                    ServerSocketClass.closeSocket();
                    this.screen.showSuccessDialog(this.screen.getString(R.string.pairingsuccess), true);
                }
                else if (hasErrorResp) {
                    Utils.logPrint('I', "sendInterimResp-----else if ErrorResp" + hasErrorResp);
                    String errorMessage = "";
                    if (response.map.containsKey("ErrorResp") && response.getObject("ErrorResp").map.containsKey("RespMsg")) {
                        errorMessage = response.getObject("ErrorResp").getString("RespMsg");
                    }
                    if (Utils.isLogRequired()) {
                        this.screen.logCatList.append("Pairing error - ").append(errorMessage).append(", ");
                        this.screen.txnFlowLogList.append("Pairing error - ").append(errorMessage).append(", ");
                        TrackingManager.getInstance(this.screen).updateTxnLog(this.screen.context, this.screen.logCatList.toString(), this.screen.txnFlowLogList.toString(), this.screen.database, this.screen.dao);
                        TrackingManager.getInstance(this.screen).clearLogs(this.screen.txnFlowLogList, this.screen.logCatList);
                    }
                    if (this.progressLoader != null) {
                        this.progressLoader.closeProgressDialog();
                    }
                    ServerSocketClass.closeSocket();
                    this.screen.runOnUiThread(new PinPadManagerRunnable(this, 0, errorMessage));
                }
            }
        }
        catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            if (this.progressLoader != null) {
                this.progressLoader.closeProgressDialog();
            }
            ServerSocketClass.closeSocket();
            this.screen.runOnUiThread(new PinPadManagerRunnable(this, 0, this.screen.getString(R.string.connection_time_out)));
            if (Utils.isLogRequired()) {
                this.screen.logCatList.append("Pairing error - ").append(e.getLocalizedMessage()).append(", ");
                this.screen.txnFlowLogList.append("Pairing error - ").append(e.getLocalizedMessage()).append(", ");
                TrackingManager.getInstance(this.screen).updateTxnLog(this.screen.context, this.screen.logCatList.toString(), this.screen.txnFlowLogList.toString(), this.screen.database, this.screen.dao);
                TrackingManager.getInstance(this.screen).clearLogs(this.screen.txnFlowLogList, this.screen.logCatList);
            }
            com.pelriren.softpos.SoftPosHelpers.appendMessageAndLog(e, new StringBuilder("sendInterimResp-----Exception"), 'I');
        }
    }
    
    @Override
    public void onSuccess(final String message) {
        com.pelriren.softpos.SoftPosHelpers.logConcat('I', "ServerSocketClass onSuccess----", message);
        if (this.progressLoader != null) {
            this.progressLoader.closeProgressDialog();
        }
        this.screen.runOnUiThread(new PinPadCallbackRunnable(0, this));
    }
}
