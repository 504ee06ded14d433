/*
 * Keeps NFC reader mode on for one activity across adapter restarts. startBroadcast registers a
 * receiver for adapter state broadcasts and enables reader mode with the given callback at once.
 * Each later STATE_ON broadcast enables it again. closeBroadCast unregisters the receiver and
 * disables reader mode. The receiver, flags and adapter are shared by these paths.
 */
package com.bellera.app.top.device.tap_on_phone.diagnosis;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

import com.pelriren.softpos.SoftPosHelpers;

public class NfcManager {

    private Activity mActivity;
    private NfcAdapter mNfcAdapter;
    private NfcAdapter.ReaderCallback mReaderCallback;
    /**
     * Reader mode polls only for NFC-A tags, plays no platform sounds and skips the NDEF check the
     * platform would otherwise run on each tag.
     */
    private static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
    private NfcListener nfcListener = null;
    private boolean receiverRegistered = false;

    public NfcManager(Activity _activity, NfcAdapter.ReaderCallback _readerCallback) {
        mActivity = _activity;
        mReaderCallback = _readerCallback;

        // getDefaultAdapter returns null when the device has no NFC; isNfcEnabled and
        // closeBroadCast test for that null.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(_activity);
    }

    public static final String TAG = "NFC_TEST";

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            SoftPosHelpers.logConcat('E', TAG + ":", action);
            if (action != null && action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                // A broadcast without the state extra counts as STATE_ON and so enables reader
                // mode again.
                final int state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_ON);

                // STATE_TURNING_ON passes this test, but only STATE_ON reaches enableReaderMode;
                // off and turning-off states change nothing.
                if (state == NfcAdapter.STATE_ON || state == NfcAdapter.STATE_TURNING_ON) {
                    if (state == NfcAdapter.STATE_ON) {
                        mNfcAdapter.enableReaderMode(mActivity, mReaderCallback, READER_FLAGS, null);
                    }
                }
            }
        }
    };

    /**
     * Unregisters the receiver only when startBroadcast registered it (NFC was on), as
     * unregistering one that is not registered throws IllegalArgumentException.
     */
    public void closeBroadCast() {
        if (receiverRegistered) {
            mActivity.unregisterReceiver(mBroadcastReceiver);
            receiverRegistered = false;
        }

        if (mNfcAdapter != null) {
            mNfcAdapter.disableReaderMode(mActivity);
        }
    }

    public boolean isNfcEnabled() {
        if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Nfc enabled disabled işlemleri
     */
    public void startBroadcast() {
        final IntentFilter filterNfc = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        mActivity.registerReceiver(mBroadcastReceiver, filterNfc);
        receiverRegistered = true;

        mNfcAdapter.enableReaderMode(mActivity, mReaderCallback, READER_FLAGS, null);
    }


}
