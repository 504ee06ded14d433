package com.bellera.app.top.uilayer.Asos;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

/**
 * Listener for the parameter send to the pin pad. Every final outcome closes the socket. Only
 * success restarts the app; failure and decline close the loader and set spinAcceptFlag back to
 * true.
 */
class AsosManager$8 implements ClientPinPadSocketClass.onDataListener {
    final Context val$context;
    final CommonAppPreference val$preference;
    final ProgressLoader val$progressLoader;
    final com.bellera.app.top.uilayer.Asos.AsosManager this$0;

    public AsosManager$8(AsosManager this$0, Context context, ProgressLoader progressLoader, CommonAppPreference commonAppPreference) {
        this.this$0 = this$0;
        this.val$context = context;
        this.val$progressLoader = progressLoader;
        this.val$preference = commonAppPreference;
    }

    public void onSuccess(String response) {
        Utils.logPrint('I', "param sent success");
        ClientPinPadSocketClass.closeSocket();
        ((Activity) this.val$context).runOnUiThread(() -> {
            if (val$progressLoader != null) {
                val$progressLoader.closeProgressDialog();
            }
            this.this$0.openSuccessScreen(val$context);
        });
    }

    public void onFailure(String onFailure) {
        Utils.logPrint('I', "param sent failed::");
        ClientPinPadSocketClass.closeSocket();
        ((Activity) this.val$context).runOnUiThread(new Runnable() {
            public void run() {
                dismissLoaderOnFailure(val$progressLoader);
            }
        });
        new CommonAppPreference(this.val$context).putBoolean("spinAcceptFlag", true);
    }

    public void onDecline(String onDecline) {
        Utils.logPrint('I', "onDecline while sending params:::" + onDecline);
        ClientPinPadSocketClass.closeSocket();
        ((Activity) this.val$context).runOnUiThread(new Runnable() {
            public void run() {
                dismissLoaderOnDecline(val$progressLoader);
            }
        });
        new CommonAppPreference(this.val$context).putBoolean("spinAcceptFlag", true);
    }

    /**
     * Approval responses are ignored for a parameter send.
     */
    public void onApprovalResp(String response) {
    }

    /**
     * Decrypts the reply with the stored server key. For any pairing type other than PLAIN, the
     * result is also Base64-decoded. Only InterimResp.DisplayMsg is used, and the value
     * "UICmdShowInfo" is never shown as text.
     */
    public void onInterimResp(String response) {
        if (Utils.checkStringValue(response)) {
            String pairType = this.val$preference.getString("pairingType", "");
            com.pelriren.softpos.a_2.k('I', "pairType--", pairType);
            String decbuffer = CryptClass.decryptByPlainMasterKey((Activity) this.val$context, response, this.val$preference.getString("serverPubKey", ""), pairType);
            if (pairType.equalsIgnoreCase("PLAIN")) {
                ;
            } else if (pairType.equalsIgnoreCase("ENCRYPT")) {
                // Flag 0 is Base64.DEFAULT.
                decbuffer = new String(Base64.decode(decbuffer, 0));
            } else {
                decbuffer = new String(Base64.decode(decbuffer, 0));
            }
            // A reply that does not parse, or lacks InterimResp, leaves the loader text unchanged.
            try {
                ReportTypes.SpinBuffer object = new ReportTypes.SpinBuffer(decbuffer);
                ReportTypes.SpinBuffer object1 = object.getObject("InterimResp");
                String displayMsg = object1.getString("DisplayMsg");
                ((Activity) this.val$context).runOnUiThread(() -> {
                    if (this.val$progressLoader != null && Utils.checkStringValue(displayMsg) && !displayMsg.equalsIgnoreCase("UICmdShowInfo")) {
                        this.val$progressLoader.setProgressDescription(displayMsg);
                    }
                });
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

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
