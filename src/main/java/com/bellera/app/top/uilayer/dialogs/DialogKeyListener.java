/*
 * Forwards a dialog key event to the static key handler of one of five dialog classes, selected by
 * the type index given at construction. The handler's boolean becomes the listener's result, which
 * tells the dialog whether the key was consumed.
 */
package com.bellera.app.top.uilayer.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int type;
    /**
     * Held as Object and cast in each case, so the target's class must match its type index or
     * onKey throws ClassCastException.
     */
    public final Object target;

    public DialogKeyListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        switch (this.type) {
            case 0:
                return AppUpdateDialog.handleKeyEvent((AppUpdateDialog) this.target, dialogInterface, i, keyEvent);
            case 1:
                return BatteryAlertDialog.handleKeyEvent((BatteryAlertDialog) this.target, dialogInterface, i, keyEvent);
            case 2:
                return ConnectivityDialog.handleDialogKey((ConnectivityDialog) this.target, dialogInterface, i, keyEvent);
            case 3:
                return PopUpDialog.onDialogKey((PopUpDialog) this.target, dialogInterface, i, keyEvent);
            default:
                return PopUpDialogReinsertCard.handleBackKey((PopUpDialogReinsertCard) this.target, dialogInterface, i, keyEvent);
        }
    }
}
