/*
 * Forwards a dialog's key events to one of ten static handlers across payment, gift, QR, spin,
 * loader and abort screens. The choice is fixed by kind at construction, and each handler receives
 * the owning AlertDialog along with the event. The boolean the handler returns is passed back
 * unchanged, which under Android's OnKeyListener contract marks the key as consumed or not.
 */
package com.bellera.app.top.device.pagoCrypto;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bellera.app.top.device.sense_pass.SensePass;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.dialogs.AbortDialog;
import com.bellera.app.top.uilayer.ebt.EBTManager;
import com.bellera.app.top.uilayer.gift.GiftManger;
import com.bellera.app.top.uilayer.pre_sale_ticket.QrCodeManager;
import com.bellera.app.top.uilayer.spin.SpinManager;
import com.bellera.app.top.utility.Utils;

import androidx.appcompat.app.AlertDialog;

// Shared key listener; kind selects which screen's handler receives the event
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    /**
     * 0 through 8 map to named handlers; every other value, negatives included, goes to
     * AbortDialog.
     */
    public final int kind;
    /**
     * Kept separate from the DialogInterface argument so handlers can act on the concrete
     * AlertDialog.
     */
    public final AlertDialog owner;

    public DialogKeyListener(AlertDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                return PagoCrypto.onDialogKey(owner, dialogInterface, i, keyEvent);

            case 1:
                return SensePass.onDialogKey(owner, dialogInterface, i, keyEvent);

            case 2:
                return EBTManager.handleDialogKey(owner, dialogInterface, i, keyEvent);

            case 3:
                // GiftManger takes three kinds: 3 for confirmation, 4 for gift mode and 5 for the
                // menu.
                return GiftManger.onConfirmationKey(owner, dialogInterface, i, keyEvent);

            case 4:
                return GiftManger.onGiftModeKey(owner, dialogInterface, i, keyEvent);

            case 5:
                return GiftManger.onMenuKey(owner, dialogInterface, i, keyEvent);

            case 6:
                return QrCodeManager.onDialogKey(owner, dialogInterface, i, keyEvent);

            case 7:
                return SpinManager.onChoiceDialogKey(owner, dialogInterface, i, keyEvent);

            case 8:
                return Utils.onLoaderKeyEvent(owner, dialogInterface, i, keyEvent);

            // Catch-all for unmapped kinds.
            default:
                return AbortDialog.handleDialogKey(owner, dialogInterface, i, keyEvent);
        }
    }
}
