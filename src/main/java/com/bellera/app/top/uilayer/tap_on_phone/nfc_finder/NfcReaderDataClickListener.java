/*
 * Routes a bottom-sheet click to NFCReaderActivity, passing along the zone data captured at
 * construction.
 */
package com.bellera.app.top.uilayer.tap_on_phone.nfc_finder;

import android.view.View;

public final class NfcReaderDataClickListener implements View.OnClickListener {
    public final int position;
    public final String zoneData;
    public final NFCReaderActivity activity;

    public NfcReaderDataClickListener(NFCReaderActivity activity, String zoneData, int position) {
        this.position = position;
        this.activity = activity;
        this.zoneData = zoneData;
    }

    @Override
    public final void onClick(View view) {
        // Position 0 dispatches not-now; any other position dispatches proceed, both with the same
        // zoneData.
        switch (this.position) {
            case 0: {
                NFCReaderActivity.dispatchSheetNotNowClick(this.activity, this.zoneData, view);
                return;
            }
        }
        NFCReaderActivity.dispatchSheetProceedClick(this.activity, this.zoneData, view);
    }
}
