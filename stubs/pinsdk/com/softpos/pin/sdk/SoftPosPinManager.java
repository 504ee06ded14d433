// Stand-in for the SoftPOS PIN SDK's SoftPosPinManager (a proprietary SDK whose PIN-entry app, a service on the
// device, can't be had here). As the real SDK does when its PIN app is not on the device, it is never ready and
// answers every request through the receiver's onError; the log file settings have no PIN app to go to.
package com.softpos.pin.sdk;

import android.content.Context;

import java.util.Currency;

public class SoftPosPinManager {
    public static final int PIN_APP_NOT_AVAILABLE = -1;

    private static String pinAppPackageName;

    public static void init(Context context, String language, long timeoutMs, String packageName,
                            OrientationType orientation, boolean flag, int displayId) {
        pinAppPackageName = packageName;
    }

    public static void deInit() {
        pinAppPackageName = null;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static void setLanguage(String language) {
    }

    public static void setFilePath(String path) {
    }

    public static void setFileNameId(String fileNameId) {
    }

    public boolean isReadyForExecution() {
        return false;
    }

    public void initRKI(IPinSdkReceiver receiver) {
        noPinApp(receiver);
    }

    public void completeRKI_V2(IPinSdkReceiver receiver, String mppk, String mpaik, byte[] mpak, String mpakKsn,
                               byte[] mppkKsn, String mppikKsn, byte[] mppik, String mhek, byte[] mpaikKsn,
                               byte[] response) {
        noPinApp(receiver);
    }

    public void getKeyVersion(IPinSdkReceiver receiver, boolean flag) {
        noPinApp(receiver);
    }

    public void getEncryptedPin(Currency currency, String label, long amount, IPinSdkReceiver receiver,
                                byte[] payload, byte[] key, int displayId, byte[] response,
                                char thousandSeparator, char decimalSeparator) {
        noPinApp(receiver);
    }

    private static void noPinApp(IPinSdkReceiver receiver) {
        receiver.onError(PIN_APP_NOT_AVAILABLE, "PIN app " + pinAppPackageName + " is not available");
    }
}
