// Stand-in for the SoftPOS PIN SDK (proprietary, not served), which drives a separate PIN entry app. No PIN app
// can run here: the manager is never ready and every request is answered with an error.
package com.softpos.pin.sdk;

import android.content.Context;

import java.util.Currency;

public class SoftPosPinManager {
    public static final int PIN_APP_UNAVAILABLE = -1;
    private static final String UNAVAILABLE = "PIN app SDK not available";

    public static void setLanguage(String language) {
    }

    public static void setFilePath(String path) {
    }

    public static void setFileNameId(String fileNameId) {
    }

    public static void init(Context context, String language, long timeoutMs, String packageName,
            OrientationType orientation, boolean flag, int displayId) {
    }

    public static void deInit() {
    }

    public static String getVersion() {
        return "0";
    }

    public boolean isReadyForExecution() {
        return false;
    }

    public void getEncryptedPin(Currency currency, String pan, long amount, IPinSdkReceiver receiver, byte[] payload,
            byte[] keyBuffer, int nonce, byte[] response, char thousandSeparator, char decimalSeparator) {
        receiver.onError(PIN_APP_UNAVAILABLE, UNAVAILABLE);
    }

    public void initRKI(IPinSdkReceiver receiver) {
        receiver.onError(PIN_APP_UNAVAILABLE, UNAVAILABLE);
    }

    public void getKeyVersion(IPinSdkReceiver receiver, boolean daemon) {
        receiver.onError(PIN_APP_UNAVAILABLE, UNAVAILABLE);
    }

    public void completeRKI_V2(IPinSdkReceiver receiver, String mppk, String mpaik, byte[] mpak, String mpakKsn,
            byte[] mppkKsn, String mppikKsn, byte[] mppik, String mhek, byte[] mpaikKsn, byte[] response) {
        receiver.onError(PIN_APP_UNAVAILABLE, UNAVAILABLE);
    }
}
