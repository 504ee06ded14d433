/*
 * Handles the pin pad's replies after AsosManager.sendParamDataToPinPad sends parameters over the
 * socket. Each of success, failure and decline closes the socket first and then closes the
 * progress loader on the UI thread. Success restarts the app through openSuccessScreen, while
 * failure and decline set spinAcceptFlag back to true instead. Interim replies are decrypted with
 * the same key and pairing type used for sending, and their text is shown on the loader.
 */
package com.bellera.app.top.uilayer.Asos;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

class AsosPinPadParamSendListener implements ClientPinPadSocketClass.onDataListener {
    final Context context;
    final CommonAppPreference preference;
    final ProgressLoader progressLoader;
    final AsosManager manager;

    public AsosPinPadParamSendListener(AsosManager manager, Context context, ProgressLoader progressLoader, CommonAppPreference commonAppPreference) {
        this.manager = manager;
        this.context = context;
        this.progressLoader = progressLoader;
        this.preference = commonAppPreference;
    }

    /**
     * The loader and the activity change touch views, so they are posted to the UI thread.
     */
    public void onSuccess(String response) {
        Utils.logPrint('I', "param sent success");
        ClientPinPadSocketClass.closeSocket();
        ((Activity) this.context).runOnUiThread(() -> {
            if (progressLoader != null) {
                progressLoader.closeProgressDialog();
            }
            this.manager.openSuccessScreen(context);
        });
    }

    /**
     * Failure keeps the current screen and only closes the loader. spinAcceptFlag is written right
     * away, which can happen before the posted loader close runs.
     */
    public void onFailure(String onFailure) {
        Utils.logPrint('I', "param sent failed::");
        ClientPinPadSocketClass.closeSocket();
        ((Activity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                dismissLoaderOnFailure(progressLoader);
            }
        });
        new CommonAppPreference(this.context).putBoolean("spinAcceptFlag", true);
    }

    public void onDecline(String onDecline) {
        Utils.logPrint('I', "onDecline while sending params:::" + onDecline);
        ClientPinPadSocketClass.closeSocket();
        ((Activity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                dismissLoaderOnDecline(progressLoader);
            }
        });
        new CommonAppPreference(this.context).putBoolean("spinAcceptFlag", true);
    }

    public void onApprovalResp(String response) {
    }

    /**
     * PLAIN pairing uses the decrypted text as it is; ENCRYPT and any other pairing type
     * Base64-decode it into JSON. The reply must contain InterimResp.DisplayMsg; a parse error is
     * logged and the loader text stays as it was.
     */
    public void onInterimResp(String response) {
        if (Utils.checkStringValue(response)) {
            String pairType = this.preference.getString("pairingType", "");
            com.pelriren.softpos.SoftPosHelpers.logConcat('I', "pairType--", pairType);
            String decbuffer = CryptClass.decryptByPlainMasterKey((Activity) this.context, response, this.preference.getString("serverPubKey", ""), pairType);
            if (pairType.equalsIgnoreCase("PLAIN")) {
                ;
            } else if (pairType.equalsIgnoreCase("ENCRYPT")) {
                decbuffer = new String(Base64.decode(decbuffer, Base64.DEFAULT));
            } else {
                decbuffer = new String(Base64.decode(decbuffer, Base64.DEFAULT));
            }
            try {
                ReportTypes.SpinBuffer reply = new ReportTypes.SpinBuffer(decbuffer);
                ReportTypes.SpinBuffer interimResp = reply.getObject("InterimResp");
                String displayMsg = interimResp.getString("DisplayMsg");
                ((Activity) this.context).runOnUiThread(() -> {
                    // Empty messages and the UICmdShowInfo marker leave the current description on
                    // the loader.
                    if (this.progressLoader != null && Utils.checkStringValue(displayMsg) && !displayMsg.equalsIgnoreCase("UICmdShowInfo")) {
                        this.progressLoader.setProgressDescription(displayMsg);
                    }
                });
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

    /**
     * Both helpers close the loader when there is one; they differ only in which path calls them.
     */
    static void dismissLoaderOnFailure(ProgressLoader progressLoader) {
        if (progressLoader != null) {
            progressLoader.closeProgressDialog();
        }
    }

    static void dismissLoaderOnDecline(ProgressLoader progressLoader) {
        if (progressLoader != null) {
            progressLoader.closeProgressDialog();
        }
    }
}
