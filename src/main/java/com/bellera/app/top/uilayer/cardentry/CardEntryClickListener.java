/*
 * Turns one OnClickListener class into one of three dialog button actions, chosen by an index
 * fixed at construction. Index 0 confirms and 1 cancels an entry dialog. Any other value runs the
 * credit confirm of a timed status dialog. Each case passes along the stored timer, listener and
 * dialog.
 */
package com.bellera.app.top.uilayer.cardentry;

import android.os.CountDownTimer;
import android.view.View;

import com.bellera.app.top.uilayer.interfaces.StatusListener;

import androidx.appcompat.app.AlertDialog;

/**
 * Listener class that handles button click events on a {@link
 * AlertDialog}.
 */
public final class CardEntryClickListener implements View.OnClickListener {
   /**
    * Instance for the appropriate dialog class.
    */
   private final AlertDialog target;
    /**
     * Listener handed on to the click handler.
     */
    private final Object field;
    /**
     * Picks the handler in onClick: 0, 1, or anything else.
     */
    private final int selector;
    /**
     * Count Down Timer.
     */
    private final CountDownTimer timer;

    public CardEntryClickListener(
            final CountDownTimer f,
            final Object t,
            final AlertDialog q, final int idx) {
        this.selector = idx;
        timer = f;
        field = t;
        target = q;
    }

    @Override
    public void onClick(final View view) {
        switch (selector) {
            // Cases 0 and 1 cast the stored listener to CardEntryListener, while the default casts
            // it to StatusListener. The object passed in must match the chosen index, or the cast
            // fails at click time.
            case 0:
                CardEntryManager.EntryDialogHandler.onConfirmClick(timer, (CardEntryListener) field, target, view);
                break;
            case 1:
                CardEntryManager.EntryDialogHandler.onCancelClick(timer, (CardEntryListener) field, target, view);
                break;
            default:
                CardEntryManager.TimedStatusDialogHandler.onCreditConfirmClick(timer, (StatusListener) field, target, view);
                break;
        }
    }
}
