/*
 * Relays clicks on the success screen to the activity's static bridges. Kind 0 is the close icon
 * and any other kind is the done button; both paths stop the idle timer and then run the
 * close-or-survey check.
 */
package com.bellera.app.top.uilayer.ui_noreceipt;

import android.view.View;

public final class SuccessReceiptClickListener implements View.OnClickListener {
    public final int kind;
    public final UISuccessReceiptActivity activity;

    public SuccessReceiptClickListener(UISuccessReceiptActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Non-zero kinds all map to the done button handler.
        switch (this.kind) {
            case 0:
                UISuccessReceiptActivity.onCloseIconClicked(this.activity, v);
                return;
            default:
                UISuccessReceiptActivity.onDoneButtonClicked(this.activity, v);
                return;
        }
    }
}
