package com.bellera.app.top.device.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * TelephonyManager plus the per-slot SIM details of a dual-SIM device (slot 1 is index 0). A
 * missing SIM, a missing permission or an older Android gives "" for text and 0 for numbers.
 */
@SuppressLint("MissingPermission")
public class TelephonyManagerPlus {
    private final Context context;
    private final TelephonyManager telephonyManager;

    public TelephonyManagerPlus(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private SubscriptionInfo getSubscriptionInfo(int slotIndex) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }
        try {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return subscriptionManager == null ? null : subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
        } catch (SecurityException e) {
            return null;
        }
    }

    private String getSimOperatorName(int slotIndex) {
        SubscriptionInfo info = getSubscriptionInfo(slotIndex);
        return info != null && info.getCarrierName() != null ? info.getCarrierName().toString() : "";
    }

    private String getSimSerialNumber(int slotIndex) {
        SubscriptionInfo info = getSubscriptionInfo(slotIndex);
        return info != null && info.getIccId() != null ? info.getIccId() : "";
    }

    private int getMcc(int slotIndex) {
        SubscriptionInfo info = getSubscriptionInfo(slotIndex);
        return info != null ? info.getMcc() : 0;
    }

    private int getMnc(int slotIndex) {
        SubscriptionInfo info = getSubscriptionInfo(slotIndex);
        return info != null ? info.getMnc() : 0;
    }

    // MCC followed by the MNC padded to two digits, e.g. 310 and 4 give "31004".
    private String getSimOperatorCode(int slotIndex) {
        SubscriptionInfo info = getSubscriptionInfo(slotIndex);
        return info != null ? String.valueOf(info.getMcc()) + String.format(Locale.US, "%02d", info.getMnc()) : "";
    }

    public String getSimOperatorName1() {
        return getSimOperatorName(0);
    }

    public String getSimOperatorName2() {
        return getSimOperatorName(1);
    }

    public String getSimOperatorCode1() {
        return getSimOperatorCode(0);
    }

    public String getSimOperatorCode2() {
        return getSimOperatorCode(1);
    }

    public String getSimSerialNumber1() {
        return getSimSerialNumber(0);
    }

    public String getSimSerialNumber2() {
        return getSimSerialNumber(1);
    }

    public int getMcc1() {
        return getMcc(0);
    }

    public int getMcc2() {
        return getMcc(1);
    }

    public int getMnc1() {
        return getMnc(0);
    }

    public int getMnc2() {
        return getMnc(1);
    }

    public int getSimState() {
        return telephonyManager != null ? telephonyManager.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public String getNetworkOperatorName() {
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "";
    }

    public String getSimOperatorName() {
        return telephonyManager != null ? telephonyManager.getSimOperatorName() : "";
    }

    public int getDataActivity() {
        return telephonyManager != null ? telephonyManager.getDataActivity() : TelephonyManager.DATA_ACTIVITY_NONE;
    }

    public int getDataState() {
        return telephonyManager != null ? telephonyManager.getDataState() : TelephonyManager.DATA_DISCONNECTED;
    }

    /**
     * IMEI of the given slot; "" where the device does not give it out (Android 10 and later).
     */
    public String getDeviceIMEI(int slotIndex) {
        try {
            if (telephonyManager == null) {
                return "";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return telephonyManager.getImei(slotIndex);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return telephonyManager.getDeviceId(slotIndex);
            }
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getAndroidID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
