/*
 * On a background thread, builds a parameter-data request from the DAO, encrypts it with the
 * stored server key and pairing type, and sends it to the pin pad at the stored IP address. The
 * listener's success, failure and decline callbacks each post UI work that closes the socket and
 * the progress loader, then opens the success screen or the parameter update dialog. Interim
 * responses are decrypted and shown as loader messages. The same pairing type drives both the
 * encryption of the request and the decryption of replies.
 */
package com.bellera.app.top.uilayer;

import android.util.Base64;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import ReportTypes.SpinBuffer;

 class UIUpdateAppScreenPinPadThread extends Thread {
     final UIUpdateAppScreen screen;
     final CommonAppPreference appPreference;
     /**
      * May be null; every close below checks for that first.
      */
     final ProgressLoader progressLoader;

    public UIUpdateAppScreenPinPadThread(UIUpdateAppScreen updateScreen, CommonAppPreference preference, ProgressLoader loader) {
        screen = updateScreen;
        appPreference = preference;
        progressLoader = loader;
    }

    public void run() {
        try {
            // The request is nested: the outer wrapper holds one "request" entry, which holds
            // "ParamData", "PCS" and "pairType". put takes the value first and the key second.
            SpinBuffer requestWrapper = new SpinBuffer();
            SpinBuffer request = new SpinBuffer();
            request.put(new SpinBuffer(screen.dao.getParamInfo().getParamData()), "ParamData");
            request.put(screen.dao.getParamInfo().getParamCheckSum(), "PCS");
            // Empty when no pairing type is stored; the same value is used to encrypt here and to
            // decrypt interim responses below.
            String pairingType = appPreference.getString("pairingType", "");
            Utils.logPrint('I', "pairType--" + pairingType);
            request.put(pairingType, "pairType");
            requestWrapper.put(request, "request");
            // Empty stored values for serverPubKey or pairingType are passed through unchanged;
            // any exception here or in processTxn goes to the outer catch.
            String PayementInitData = CryptClass.encryptByPlainMasterKey(requestWrapper.toString(), appPreference.getString("serverPubKey", ""),pairingType);
            (new ClientPinPadSocketClass()).processTxn(appPreference.getString("pinPadIpAddress", ""), "Command=" + PayementInitData + "#ETX", screen.context, new UIUpdateAppScreen.ProgressCallback.ProgressHandler() {

                // Each outcome callback posts its work with runOnUiThread instead of touching the
                // loader or screen directly.
                @Override // com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass.onDataListener
                public void onSuccess(final String data) {
                    Utils.logPrint('I', "param sent success");
                    screen.runOnUiThread(new Runnable() {
                        public void run() {
                            runSuccessAction(progressLoader);
                        }
                    });
                }

                @Override // com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass.onDataListener
                public void onFailure(final String data) {
                    Utils.logPrint('I', "param sent failed::");
                    screen.runOnUiThread(new Runnable() {
                        public void run() {
                            runFailureAction(progressLoader);
                        }
                    });
                }

                @Override // com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass.onDataListener
                public void onDecline(final String data) {
                    // Unlike onFailure, this logs the data from the pin pad; the UI action that
                    // follows is the same as for a failure.
                    SoftPosHelpers.logConcat('I', "param sent failed::", data);
                    screen.runOnUiThread(new Runnable() {
                        public void run() {
                            runDeclineAction(progressLoader);
                        }
                    });
                }

                // Left empty, so an approval response causes no UI change for a parameter send.
                @Override // com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass.onDataListener
                public void onApprovalResp(String data) {
                }

                @Override // com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass.onDataListener
                public void onInterimResp(final String data) {
                    // Only data that passes checkStringValue is decrypted; otherwise the loader
                    // message stays as it was.
                    if (Utils.checkStringValue(data)) {
                        String interimMessage;
                        SoftPosHelpers.appendAndLog(new StringBuilder("paringType"), pairingType, 'I');
                        String de1Dis = CryptClass.decryptByPlainMasterKey(screen.activity, data, appPreference.getString("serverPubKey", ""), pairingType);
                        // PLAIN uses the decrypted text as it is; ENCRYPT and any other type,
                        // including an empty one, Base64-decode it first with flags 0 (DEFAULT),
                        // then build a String in the platform charset.
                        if (pairingType.equalsIgnoreCase("PLAIN")) {
                            interimMessage = de1Dis;
                        } else if (pairingType.equalsIgnoreCase("ENCRYPT")) {
                            interimMessage = new String(Base64.decode(de1Dis, 0));
                        } else {
                            interimMessage = new String(Base64.decode(de1Dis, 0));
                        }
                        // This catch covers only errors while posting; an exception inside the
                        // posted run happens later on the UI thread and is not caught here.
                        try {
                            screen.runOnUiThread(new Runnable() {
                                public void run() {
                                    onLoaderMessage(progressLoader, interimMessage);
                                }
                            });
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                }

                // The socket is closed before the screen changes; the three actions differ only in
                // their final screen call.
                void runSuccessAction(ProgressLoader loader) {
                    ClientPinPadSocketClass.closeSocket();
                    if (loader != null) {
                        loader.closeProgressDialog();
                    }
                    screen.openSuccessScreen();
                }

                void runFailureAction(ProgressLoader loader) {
                    ClientPinPadSocketClass.closeSocket();
                    if (loader != null) {
                        loader.closeProgressDialog();
                    }
                    screen.showParamUpdateDialog();
                }

                // Same steps as runFailureAction, so a decline and a failure both lead to the
                // retry dialog.
                void runDeclineAction(ProgressLoader loader) {
                    ClientPinPadSocketClass.closeSocket();
                    if (loader != null) {
                        loader.closeProgressDialog();
                    }
                    screen.showParamUpdateDialog();
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request is logged. No listener
            // callback runs then, so the loader is closed and the retry dialog shown here.
            Utils.logPrint('E', Utils.stackTraceToString(e));
            screen.runOnUiThread(new Runnable() {
                public void run() {
                    if (progressLoader != null) {
                        progressLoader.closeProgressDialog();
                    }
                    screen.showParamUpdateDialog();
                }
            });
        }
    }
}
