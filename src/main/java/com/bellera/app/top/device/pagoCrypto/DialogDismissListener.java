/*
 * Serves as the dismiss listener for two kinds of dialog, passing the dismissed dialog to
 * PagoCrypto when kind is 0 and to QrCodeManager for any other kind.
 */
package com.bellera.app.top.device.pagoCrypto;

import android.content.DialogInterface;

import com.bellera.app.top.uilayer.pre_sale_ticket.QrCodeManager;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                PagoCrypto.logDialogDismiss(dialogInterface);
                return;

            // Any kind other than 0 lands here.
            default:
                QrCodeManager.onDialogDismiss(dialogInterface);
        }
    }
}
