/*
 * Reacts to ClientPinPadSocketClass pairing callbacks for PinPadConnectScreen, using its
 * preferences, log buffers and dialogs directly. An interim message carries either an encrypted
 * master key or parameter data. Each is stored in preferences and acknowledged with an InterimResp
 * envelope, while a key that fails validation gets an ErrorResp. The parameter path then runs
 * asynchronously through BLParam.insertParamInfo, setTpnPassword and finishPairing. onSuccess
 * sends the final Success response, while failures and exceptions close the socket and show a
 * connection time-out dialog. When logging is on, entries build up in the screen's two log
 * buffers, then are written through TrackingManager and cleared on success, failure, a corrupted
 * key or an exception.
 */
package com.bellera.app.top.uilayer.pinpad;

import android.util.Base64;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLParam;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.uilayer.splash.SplashManager;
import com.bellera.app.top.uilayer.taskScheduler.AlarmManagers;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

class PinPadPairingReceiver implements ClientPinPadSocketClass.onPairingReceiver {
    final PinPadConnectScreen connectScreen;
    final ProgressLoader progressLoader;
    /**
     * Saved as masterIpAddr only when onSuccess gets that far, so a failed pairing leaves the
     * previous address in place.
     */
    final String ipAddrStr;

    public PinPadPairingReceiver(PinPadConnectScreen pinPadConnectScreen, ProgressLoader progressLoader, String ipAddrStr) {
        this.connectScreen = pinPadConnectScreen;
        this.progressLoader = progressLoader;
        this.ipAddrStr = ipAddrStr;
    }

    @Override
    public void onFailure(final String error) {
        Utils.logPrint('I', "onfailed:::");
        progressLoader.closeProgressDialog();
        ClientPinPadSocketClass.closeSocket();
        if (Utils.isLogRequired()) {
            // The same error text goes into both buffers, and they are flushed and emptied right
            // away so the next pairing attempt starts with empty logs.
            connectScreen.logCatList.append("Pairing error - ").append(error).append(", ");
            connectScreen.txnFlowLogList.append("Pairing error - ").append(error).append(", ");
            com.bellera.app.top.uilayer.tracking.TrackingManager.getInstance(connectScreen).updateTxnLog(connectScreen.context, connectScreen.logCatList.toString(), connectScreen.txnFlowLogList.toString(), connectScreen.database, connectScreen.dao);
            com.bellera.app.top.uilayer.tracking.TrackingManager.getInstance(connectScreen).clearLogs(
                    connectScreen.txnFlowLogList, connectScreen.logCatList
            );
        }
        // The time-out dialog is posted to the UI thread through runOnUiThread rather than shown
        // directly from the callback.
        connectScreen.runOnUiThread(() -> showConnectionTimeout());

    }

    private void showConnectionTimeout() {
        connectScreen.showErrorDialog(connectScreen.getString(R.string.connection_time_out));
    }

    @Override
    public void onSuccess(String result) {
        com.pelriren.softpos.SoftPosHelpers.logConcat('I', "onsuccess:::", result);
        progressLoader.closeProgressDialog();
        // The flag is set before the reply is built; if anything below throws, the catch sets it
        // back to false, so it stays true only when the reply and success dialog go through.
        connectScreen.appPreference.putBoolean("securePairFlag", true);
        try {
            ReportTypes.SpinBuffer res = new ReportTypes.SpinBuffer();
            ReportTypes.SpinBuffer finalResp = new ReportTypes.SpinBuffer();
            // SpinBuffer.put takes the value first and the key second, matching the keys that
            // getString reads elsewhere.
            finalResp.put(connectScreen.getString(R.string.pairingsuccess), "DisplayMsg");
            res.put(finalResp, "FinalResp");
            res.put("Success", "status");
            res.put(Constants.pairingType, "pairType");
            connectScreen.appPreference.putString("masterIpAddr", ipAddrStr);
            String paramdatainterimResp = res.toString();
            Utils.logPrint('I', "responseText::::" + paramdatainterimResp);
            ClientPinPadSocketClass.sendResp(paramdatainterimResp);
            if (Utils.isLogRequired()) {
                connectScreen.logCatList.append("Pairing success").append(", ");
                connectScreen.txnFlowLogList.append("Pairing success").append(", ");
                com.bellera.app.top.uilayer.tracking.TrackingManager.getInstance(connectScreen).updateTxnLog(connectScreen.context, connectScreen.logCatList.toString(), connectScreen.txnFlowLogList.toString(), connectScreen.database, connectScreen.dao);
                com.bellera.app.top.uilayer.tracking.TrackingManager.getInstance(connectScreen).clearLogs(
                        connectScreen.txnFlowLogList, connectScreen.logCatList
                );
            }
            // This dialog is shown directly, without runOnUiThread.
            connectScreen.showSuccessDialog(connectScreen.getString(R.string.pairingsuccess), true);
        } catch (Exception e) {
            // Any exception while building or sending the reply undoes the pairing flag and ends
            // the connection as a time-out.
            ClientPinPadSocketClass.closeSocket();
            connectScreen.appPreference.putBoolean("securePairFlag", false);
            connectScreen.runOnUiThread(() -> showConnectionTimeout());
            Utils.logPrint('E', Utils.stackTraceToString(e));
            if (Utils.isLogRequired()) {
                connectScreen.logCatList.append("Pairing error - ").append(e.getLocalizedMessage()).append(", ");
                connectScreen.txnFlowLogList.append("Pairing error - ").append(e.getLocalizedMessage()).append(", ");
                com.bellera.app.top.uilayer.tracking.TrackingManager.getInstance(connectScreen).updateTxnLog(connectScreen.context, connectScreen.logCatList.toString(), connectScreen.txnFlowLogList.toString(), connectScreen.database, connectScreen.dao);
                com.bellera.app.top.uilayer.tracking.TrackingManager.getInstance(connectScreen).clearLogs(
                        connectScreen.txnFlowLogList, connectScreen.logCatList
                );
            }
        }
    }

    @Override
    public void onInterimResp(String paramdata) {
        com.pelriren.softpos.SoftPosHelpers.logConcat('I', "received interim resp client:::", paramdata);
        try {
            ReportTypes.SpinBuffer res = new ReportTypes.SpinBuffer(paramdata);
            // A missing key reads as an empty string, so the checks below never see a missing
            // entry.
            String publickey = res.map.containsKey("encryptedKey") ? res.getString("encryptedKey") : "";
            String paramData = res.map.containsKey("ParamData") ? res.getString("ParamData") : "";
            String paiType = res.map.containsKey("pairType") ? res.getString("pairType") : "";
            // Normalises the pair type: a missing value becomes ENCRYPT, "encrypt" in any case
            // becomes ENCRYPT, and any other value such as "plain" or "xyz" becomes PLAIN.
            if (paiType == null || paiType.isEmpty()) {
                Utils.logPrint('I', "pair type set deafult value");
                paiType = "ENCRYPT";
            } else {
                if (paiType.equalsIgnoreCase("ENCRYPT"))
                    paiType = "ENCRYPT";
                else
                    paiType = "PLAIN";
            }
            Utils.logPrint('I', "pair type set " + paiType);
            // The normalised pair type is saved through a separate CommonAppPreference built on
            // the context, before either branch runs.
            CommonAppPreference appPreference = new CommonAppPreference(connectScreen.context);
            appPreference.putString("pairingType", paiType);
            // When encryptedKey fails Utils.checkStringValue, the message is treated as parameter
            // data.
            if (!Utils.checkStringValue(publickey)) {
                // If ParamData is also absent, nothing is stored or sent and no reply goes back.
                if (Utils.checkStringValue(paramData)) {
                    String PCS = res.map.containsKey("PCS") ? res.getString("PCS") : "";
                    // paramData is saved first because insertParamInfo below reads it back from
                    // preferences rather than using the local value.
                    connectScreen.appPreference.putString("paramData", paramData);
                    connectScreen.appPreference.putString("PCS", PCS);
                    ReportTypes.SpinBuffer interimEnvelope = new ReportTypes.SpinBuffer();
                    ReportTypes.SpinBuffer interimFields = new ReportTypes.SpinBuffer();
                    interimFields.put(connectScreen.getString(R.string.paramdatareceived), "DisplayMsg");
                    interimFields.put("paramData", "Command");
                    interimFields.put(paiType, "pairType");
                    interimEnvelope.put(interimFields, "InterimResp");
                    String paramdatainterimResp = interimEnvelope.toString();
                    Utils.logPrint('I', "responseText::::" + paramdatainterimResp);
                    // The acknowledgement names the paramData command so the other side knows
                    // which interim step was received.
                    ClientPinPadSocketClass.sendInterimResp(paramdatainterimResp);
                    if (Utils.isLogRequired()) {
                        connectScreen.logCatList.append("Received param data").append(", ");
                        connectScreen.txnFlowLogList.append("Received param data").append(", ");
                    }
                    connectScreen.appPreference.putBoolean("localTillPair", false);
                    // The parameter insert runs asynchronously, and its callback continues to
                    // setTpnPassword and then finishPairing, which closes the progress loader.
                    BLParam.insertParamInfo(connectScreen.dao, connectScreen, connectScreen.context, connectScreen.appPreference.getString("paramData", ""), "", "", paramResult -> setTpnPassword(progressLoader, paramResult));
                }
            } else {
                String serverSN = res.map.containsKey("serverSN") ? res.getString("serverSN") : "";
                String Tpn = res.map.containsKey("TPN") ? res.getString("TPN") : "";
                Utils.logPrint('I', "masterKey:resp::");
                // The key is decrypted with the local key data from CryptClass.getKeyData, passing
                // the normalised pair type along.
                String masterKeyStr = CryptClass.decryptByPrivateKey(connectScreen.activity, publickey, CryptClass.getKeyData(connectScreen), paiType);
                // For PLAIN the decrypted text is used as returned; for any other pair type it is
                // Base64-decoded into a string.
                if (paiType.equalsIgnoreCase("PLAIN")) {
                    Utils.logPrint('I', "encryptByPublicKey restartPair---" + paiType);
                } else {
                    if (paiType.equalsIgnoreCase("ENCRYPT")) {
                        masterKeyStr = new String(Base64.decode(masterKeyStr, Base64.DEFAULT));
                    } else {
                        masterKeyStr = new String(Base64.decode(masterKeyStr, Base64.DEFAULT));
                    }
                }
                // Only a key that passes both string checks is stored, with the server serial and
                // TPN saved together from the same message.
                if (Utils.checkStringValue(masterKeyStr) && Utils.checkNumberString(masterKeyStr)) {
                    connectScreen.appPreference.putString("serverPubKey", masterKeyStr);
                    connectScreen.appPreference.putString("ServerSN", serverSN);
                    connectScreen.appPreference.putString("masterTPN", Tpn);
                    ReportTypes.SpinBuffer interimEnvelope = new ReportTypes.SpinBuffer();
                    ReportTypes.SpinBuffer interimFields = new ReportTypes.SpinBuffer();
                    interimFields.put(connectScreen.getString(R.string.masterkeyreceived), "DisplayMsg");
                    interimFields.put("keyData", "Command");
                    interimFields.put(paiType, "pairType");
                    interimEnvelope.put(interimFields, "InterimResp");
                    String masterKeyRec = interimEnvelope.toString();
                    Utils.logPrint('I', "responseText::::" + masterKeyRec);
                    // The key acknowledgement uses the keyData command, and the progress loader
                    // stays open for the following steps.
                    ClientPinPadSocketClass.sendInterimResp(masterKeyRec);
                    if (Utils.isLogRequired()) {
                        connectScreen.logCatList.append("Master key received").append(", ");
                        connectScreen.txnFlowLogList.append("Master key received").append(", ");
                    }
                } else {
                    // A key that fails validation ends pairing: the loader closes, an ErrorResp
                    // with the corrupted-key text is sent, and the corrupted-key runnable is
                    // posted to the UI thread.
                    progressLoader.closeProgressDialog();
                    ReportTypes.SpinBuffer errorEnvelope = new ReportTypes.SpinBuffer();
                    ReportTypes.SpinBuffer errorFields = new ReportTypes.SpinBuffer();
                    errorFields.put(connectScreen.context.getResources().getString(R.string.master_key_corrupted), "RespMsg");
                    errorFields.put(paiType, "pairType");
                    errorEnvelope.put(errorFields, "ErrorResp");
                    ClientPinPadSocketClass.sendResp(errorEnvelope.toString());
                    if (Utils.isLogRequired()) {
                        connectScreen.logCatList.append("Pairing error - ").append("Received corrupted master key").append(", ");
                        connectScreen.txnFlowLogList.append("Pairing error - ").append("Received corrupted master key").append(", ");
                        com.bellera.app.top.uilayer.tracking.TrackingManager.getInstance(connectScreen).updateTxnLog(connectScreen.context, connectScreen.logCatList.toString(), connectScreen.txnFlowLogList.toString(), connectScreen.database, connectScreen.dao);
                        com.bellera.app.top.uilayer.tracking.TrackingManager.getInstance(connectScreen).clearLogs(
                                connectScreen.txnFlowLogList, connectScreen.logCatList
                        );
                    }
                    connectScreen.runOnUiThread(new PinPadCorruptedMasterKeyRunnable(this));
                }
            }
        } catch (Exception e) {
            // Any parse, decrypt or send error closes the socket and loader and shows the time-out
            // dialog, the same outcome as onFailure.
            Utils.logPrint('E', Utils.stackTraceToString(e));
            ClientPinPadSocketClass.closeSocket();
            progressLoader.closeProgressDialog();
            connectScreen.runOnUiThread(() -> showConnectionTimeout());
            if (Utils.isLogRequired()) {
                connectScreen.logCatList.append("Pairing error - ").append(e.getLocalizedMessage()).append(", ");
                connectScreen.txnFlowLogList.append("Pairing error - ").append(e.getLocalizedMessage()).append(", ");
                com.bellera.app.top.uilayer.tracking.TrackingManager.getInstance(connectScreen).updateTxnLog(connectScreen.context, connectScreen.logCatList.toString(), connectScreen.txnFlowLogList.toString(), connectScreen.database, connectScreen.dao);
                com.bellera.app.top.uilayer.tracking.TrackingManager.getInstance(connectScreen).clearLogs(
                        connectScreen.txnFlowLogList, connectScreen.logCatList
                );
            }
        }
    }

    /**
     * Last step of the parameter path. It removes stored logo files, clears the ISO logo URL,
     * cancels the scheduled alarms 1002 and 1001, and marks the pairing secure.
     */
    private void finishPairing(ProgressLoader progressLoader, Object o) {
        Utils.logPrint('I', "tpn updated in profile");
        progressLoader.closeProgressDialog();
        new BitmapLogo().deleteLogoDirectory(connectScreen.context);
        BaseActivity.setIsoLogoURL("");
        AlarmManagers.getInstance().cancelScheduledAlarm(connectScreen, 1002);
        AlarmManagers.getInstance().cancelScheduledAlarm(connectScreen, 1001);
        connectScreen.appPreference.putBoolean("securePairFlag", true);
    }

    /**
     * Middle step of the parameter path: it sets the TPN password through SplashManager and then
     * hands its result on to finishPairing.
     */
    private void setTpnPassword(ProgressLoader progressLoader, Object o) {
        SplashManager.getInstance().setTPNPassword(connectScreen, connectScreen.dao, tpnResult -> finishPairing(progressLoader, tpnResult));
    }

    // Static entry points for PinPadCallbackRunnable and PinPadSplashCallback.
    static void runNextStep(PinPadPairingReceiver r) { r.showConnectionTimeout(); }
    /**
     * Lets other classes in this package resume the chain at the TPN password step.
     */
    static void handleFirstStatus(PinPadPairingReceiver r, ProgressLoader loader, Object result) { r.setTpnPassword(loader, result); }
    /**
     * Lets other classes in this package run the final pairing cleanup directly.
     */
    static void handleSecondStatus(PinPadPairingReceiver r, ProgressLoader loader, Object result) { r.finishPairing(loader, result); }
}
