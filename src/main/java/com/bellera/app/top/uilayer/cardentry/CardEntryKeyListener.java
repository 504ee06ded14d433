/*
 * Sends key events from a dialog to one of three handlers, chosen by an index given at
 * construction. Index 0 goes to the status dialog and 1 to the timed status dialog; any other
 * value goes to the entry dialog. The handler's boolean result becomes onKey's return value.
 */
package com.bellera.app.top.uilayer.cardentry;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

/**
 * Listener class that handles some key events on a {@link AlertDialog}.
 */
public final class CardEntryKeyListener implements DialogInterface.OnKeyListener {
   /**
    * Instance for the appropriate dialog class.
    */
   private final AlertDialog target;
    private final int selector;

    public CardEntryKeyListener(final AlertDialog target, final int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
                         final KeyEvent event) {
        // The initial true is always replaced, because every branch, including the default,
        // assigns the result.
        boolean stat = true;
        switch (selector) {
            case 0:
                stat = CardEntryManager.StatusDialogHandler.onDialogKey(target, dialog, keyCode, event);
                break;
            case 1:
                stat = CardEntryManager.TimedStatusDialogHandler.onDialogKey(target, dialog, keyCode, event);
                break;
            default:
                stat = CardEntryManager.EntryDialogHandler.onDialogKey(target, dialog, keyCode, event);
                break;
        }
        // Per DialogInterface.OnKeyListener, true means the key event was consumed.
        return stat;
    }
}
