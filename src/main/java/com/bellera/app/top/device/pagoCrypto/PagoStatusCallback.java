/*
 * Adapts a PagoCrypto, a DAO and an image view into a PagoCallback that sends each status to one
 * of two static PagoCrypto response handlers. The kind field, set only by which constructor ran,
 * makes the choice.
 */
package com.bellera.app.top.device.pagoCrypto;

import androidx.appcompat.widget.AppCompatImageView;

import com.bellera.app.top.utility.local_db.DAO;

// The constructor's argument order selects which response handler is used
public final class PagoStatusCallback implements PagoCallback {
    public final int kind;
    public final AppCompatImageView imageView;
    public final PagoCrypto crypto;
    public final DAO dao;

    /**
     * (crypto, imageView, dao) sets kind 0, the transaction-init response handler.
     */
    public PagoStatusCallback(PagoCrypto crypto, AppCompatImageView imageView, DAO dao) {
        this.kind = 0;
        this.crypto = crypto;
        this.imageView = imageView;
        this.dao = dao;
    }

    /**
     * (crypto, dao, imageView) sets kind 1, the bearer-token handler; swapping the two arguments
     * at a call site still compiles but switches handlers.
     */
    public PagoStatusCallback(PagoCrypto crypto, DAO dao, AppCompatImageView imageView) {
        this.kind = 1;
        this.crypto = crypto;
        this.dao = dao;
        this.imageView = imageView;
    }

    @Override
    public final void status(Object status) {
        switch (this.kind) {
            case 0:
                PagoCrypto.handleTxnInitResponse(imageView, crypto, dao, status);
                return;

            default:
                PagoCrypto.handleBearerTokenResponse(this.imageView, crypto, dao, status);
                return;
        }
    }
}
