/*
 * Routes a view click to a static dispatch method of NFCReaderActivity, chosen by the position
 * fixed at construction.
 */
package com.bellera.app.top.uilayer.tap_on_phone.nfc_finder;

import android.view.View;

public final class NfcReaderClickListener implements View.OnClickListener {
    public final int position;
    public final NFCReaderActivity activity;

    public NfcReaderClickListener(NFCReaderActivity nFCReaderActivity, int n2) {
        this.position = n2;
        this.activity = nFCReaderActivity;
    }

    @Override
    public final void onClick(View view) {
        // Position 0 closes and 1 redoes; every other value falls through to abort.
        switch (this.position) {
            case 0: {
                NFCReaderActivity.dispatchCloseClick(this.activity, view);
                return;
            }
            case 1: {
                NFCReaderActivity.dispatchRedoClick(this.activity, view);
                return;
            }
        }
        NFCReaderActivity.dispatchAbortClick(this.activity, view);
    }
}
