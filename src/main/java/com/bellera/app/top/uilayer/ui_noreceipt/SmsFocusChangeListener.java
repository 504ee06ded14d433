/*
 * Sends focus changes from the SMS receipt screen's fields to the activity, either to the count
 * handler or the phone handler. The handler is picked by the kind fixed at construction.
 */
package com.bellera.app.top.uilayer.ui_noreceipt;

import android.view.View;

public final class SmsFocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final UISMSReceiptActivity activity;

    public SmsFocusChangeListener(UISMSReceiptActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Kind 0 goes to the count handler; any other kind goes to the phone handler. The hasFocus
        // flag is passed through unchanged.
        switch (this.kind) {
            case 0:
                UISMSReceiptActivity.invokeCountFocusChange(this.activity, v, hasFocus);
                return;
            default:
                UISMSReceiptActivity.invokePhoneFocusChange(this.activity, v, hasFocus);
                return;
        }
    }
}
