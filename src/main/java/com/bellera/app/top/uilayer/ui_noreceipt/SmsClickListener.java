/*
 * Routes clicks on the SMS receipt screen to the activity's static back-icon or next-icon handler.
 * The handler is chosen by the kind fixed at construction.
 */
package com.bellera.app.top.uilayer.ui_noreceipt;

import android.view.View;

public final class SmsClickListener implements View.OnClickListener {
    public final int kind;
    public final UISMSReceiptActivity activity;

    public SmsClickListener(UISMSReceiptActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 means back; every other value is treated as next.
        switch (this.kind) {
            case 0:
                UISMSReceiptActivity.invokeBackIconClick(this.activity, v);
                return;
            default:
                UISMSReceiptActivity.invokeNextIconClick(this.activity, v);
                return;
        }
    }
}
