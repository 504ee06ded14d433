/*
 * Holds a PagoCrypto and a kind, and on click calls one of three static PagoCrypto cancel handlers
 * with that instance and the clicked view.
 */
package com.bellera.app.top.device.pagoCrypto;

import android.view.View;

// Routes clicks to the PagoCrypto handler selected by kind
public final class PagoClickListener implements View.OnClickListener {
    public final int kind;
    public final PagoCrypto crypto;

    public PagoClickListener(PagoCrypto crypto, int kind) {
        this.kind = kind;
        this.crypto = crypto;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PagoCrypto.onCancelActionClicked(crypto, view);
                return;

            case 1:
                PagoCrypto.onTxnCancelClicked(crypto, view);
                return;

            // Kinds other than 0 and 1 all reach the init-cancel handler.
            default:
                PagoCrypto.onInitCancelClicked(crypto, view);
        }
    }
}
