package com.bellera.app.top.uilayer.cardentry;

import com.bellera.app.top.uilayer.fee.FeeCallBack;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;

import androidx.appcompat.app.AlertDialog;

/**
 * One class serves two callbacks with different field types. As CommunicationListener, target must
 * be a LoaderDialog and field a CardEntryListener. As FeeCallBack, they must be a UIDebitScreen
 * and a StringBuilder. A mismatch throws ClassCastException at callback time.
 */
public final class CardEntryFeeListener implements CommunicationListener, FeeCallBack {
    /**
     * Loader dialog or debit screen, depending on the callback in use.
     */
    private final Object target;
    /**
     * Entry listener or fee text builder, depending on the callback in use.
     */
    private final Object field;

    public CardEntryFeeListener(final Object t,
                                final Object f) {
        target = t;
        field = f;
    }

    @Override
    public void communicationStatus(final Boolean alertLoader) {
        CardEntryManager.EntryDialogHandler.onAlertTimeout((AlertDialog) target, (CardEntryListener) field,  alertLoader);
    }

    @Override
    public Object getData_2(final Object data) {
        return UIDebitScreen.appendFeeLabelLine((UIDebitScreen) target, (StringBuilder) field, data);
    }


}
