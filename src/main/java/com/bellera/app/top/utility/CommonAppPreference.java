package com.bellera.app.top.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store (one SharedPreferences file). Writes are committed at once, because
 * several callers restart the app right after writing.
 */
public class CommonAppPreference {

    public static final String PREFERENCE_NAME = "CommonAppPreference";

    /**
     * The pending transaction that a status check looks for.
     */
    private static final String[] TXN_KEYS = {"lastTxnStatus", "lastTxnType", "lastTxnTraceNo",
            "lastTxnDateTime", "lastTxnRefId", "lastTxnPrintData", "lastTxnPrintStatus"};

    /**
     * Pin pad pairing: peer addresses, keys, pair type and the master / pin pad roles.
     */
    private static final String[] PIN_PAD_KEYS = {"pinPadIpAddress", "masterIpAddr", "masterTPN",
            "pairingType", "serverPubKey", "pubkey", "ServerSN", "securePairFlag", "isLocalPinpad",
            "masterAsPinpad", "localTillPair", "isMaster", Constants.securePairSessionIdKey};

    /**
     * A split payment in progress; split_mode_enable_app is set by the callers themselves.
     */
    private static final String[] SPLIT_TXN_KEYS = {"total_amount", "total_split_no", "current_split_no",
            "current_split_amount", "split_amount", "split_balance_amount", "split_screen_status"};

    private final SharedPreferences preferences;

    public CommonAppPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public void clearPreferenceValue(String key) {
        preferences.edit().remove(key).commit();
    }

    public void clearTxnPreferenceData() {
        remove(TXN_KEYS);
    }

    public void clearAllPinPadData() {
        remove(PIN_PAD_KEYS);
    }

    public void clearSplitTxnPreferenceData() {
        remove(SPLIT_TXN_KEYS);
    }

    private void remove(String[] keys) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }
}
