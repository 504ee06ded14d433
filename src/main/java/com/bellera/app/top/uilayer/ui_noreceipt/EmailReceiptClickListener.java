/*
 * Routes clicks on the email receipt screen to the activity's static handlers. The kind chosen at
 * construction picks the handler, so one class serves both the back and the next controls.
 */
package com.bellera.app.top.uilayer.ui_noreceipt;

import android.view.View;

public final class EmailReceiptClickListener implements View.OnClickListener {
    public final int kind;
    public final UIEmailReceiptActivity activity;

    public EmailReceiptClickListener(UIEmailReceiptActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 selects the back handler; any other value, not just 1, falls through to the next
        // handler.
        switch (this.kind) {
            case 0:
                UIEmailReceiptActivity.forwardBackClick(this.activity, v);
                return;
            default:
                UIEmailReceiptActivity.forwardNextClick(this.activity, v);
                return;
        }
    }
}
