/*
 * Passes a CommunicationListener result to one of two static handlers. The owner and the dialog or
 * loader it needs are held as untyped fields, so one class can serve both callers.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;

import androidx.appcompat.app.AlertDialog;

public final class CommunicationStatusListener implements CommunicationListener {

    public final int column;
    public final Object row;
    public final Object status;

    /**
     * The argument order is row, column, status, which differs from the field order; row and
     * status must have the types that column requires.
     */
    public CommunicationStatusListener(Object row, int column, Object status) {
        this.column = column;
        this.row = row;
        this.status = status;
    }

    @Override // com.bellera.app.top.uilayer.interfaces.CommunicationListener
    public final void communicationStatus(Boolean bool) {
        // Column 0 expects an AmountEntryPinPadUnreachableDialogRunnable with an AlertDialog. Any
        // other column expects a UIUpdateAppScreen with a ProgressLoader. bool is passed through
        // unchanged.
        switch (this.column) {
            case 0:
                // The casts happen only when the status arrives, so a mismatched pair throws
                // ClassCastException inside the communication callback.
                AmountEntryPinPadUnreachableDialogRunnable.handleAlertTimeout((AmountEntryPinPadUnreachableDialogRunnable) this.row, (AlertDialog) this.status, bool);
                return;
            default:
                UIUpdateAppScreen.pinPadSendTimedOut((UIUpdateAppScreen) this.row, (ProgressLoader) this.status, bool);
                return;
        }
    }
}
