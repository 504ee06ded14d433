/*
 * Answers two NFC questions for a context: whether the device has an NFC adapter at all, and
 * whether that adapter is switched on. Both look up the system NFC service, log any exception and
 * report false instead of throwing.
 */
package com.bellera.app.top.device.tap_on_phone;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import com.bellera.app.top.utility.Utils;

public class NFCHelper {
    private NfcManager getNfcManager(Context context)
    {
        return (NfcManager) context.getSystemService(Context.NFC_SERVICE);
    }

    public boolean deviceHasNfc(Context context)
    {
        try {
            NfcManager nfcManager = getNfcManager(context);

            if (nfcManager != null)
            {
                // The hardware counts as present only when the manager exposes a default adapter.
                return (nfcManager.getDefaultAdapter()!=null);
            }

        }
        catch (Exception exception)
        {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }

        return false;
    }

    public boolean isNfcTurnOn(Context context)
    {
        try
        {
            NfcManager nfcManager = getNfcManager(context);
            // Unlike deviceHasNfc, this does not check for a missing manager; the resulting
            // exception is caught and the method returns false.
            NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();

            if (nfcAdapter != null){
                return nfcAdapter.isEnabled();
            }

        }
        catch (Exception exception)
        {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }

        return false;
    }

}
