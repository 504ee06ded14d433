/*
 * Routes clicks on NFCSpotFinderActivity's buttons to its static handlers by a fixed position.
 */
package com.bellera.app.top.uilayer.tap_on_phone.nfc_finder;

import android.view.View;

public final class NfcSpotFinderClickListener implements View.OnClickListener {
    public final int position;
    public final NFCSpotFinderActivity activity;

    public NfcSpotFinderClickListener(NFCSpotFinderActivity nFCSpotFinderActivity, int n2) {
        this.position = n2;
        this.activity = nFCSpotFinderActivity;
    }

    @Override
    public final void onClick(View view) {
        // 0 means try again; every other position, including 1, means abort.
        switch (this.position) {
            case 0: {
                NFCSpotFinderActivity.onTryAgainClicked(this.activity, view);
                return;
            }
        }
        NFCSpotFinderActivity.onAbortClicked(this.activity, view);
    }
}
