/*
 * Serves as the cancel listener for two kinds of dialog, forwarding the cancelled dialog to
 * PagoCrypto's logger when kind is 0 and to QrCodeManager otherwise.
 */
package com.bellera.app.top.device.pagoCrypto;

import android.content.DialogInterface;

import com.bellera.app.top.uilayer.pre_sale_ticket.QrCodeManager;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;

    public DialogCancelListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                PagoCrypto.logDialogCancel(dialogInterface);
                return;

            // Every kind other than 0, negatives included, reaches QrCodeManager.
            default:
                QrCodeManager.onDialogCancel(dialogInterface);
        }
    }
}
