/*
 * Lets one object act as both PagoCallback and CardEntryListener for a given PagoCrypto. It
 * forwards card data to handleCancelSelection and status to applyIntegrationParams, handing over
 * the held instance because those handlers are static.
 */
package com.bellera.app.top.device.pagoCrypto;

import com.bellera.app.top.uilayer.cardentry.CardEntryListener;

public final class PagoCardListener implements PagoCallback, CardEntryListener {
    public final PagoCrypto crypto;

    public PagoCardListener(PagoCrypto crypto) {
        this.crypto = crypto;
    }

    @Override
    public void getData(Object data) {
        PagoCrypto.handleCancelSelection(crypto, data);
    }

    @Override
    public void status(Object status) {
        PagoCrypto.applyIntegrationParams(crypto, status);
    }
}
