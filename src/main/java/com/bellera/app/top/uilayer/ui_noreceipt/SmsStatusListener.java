/*
 * Receives asynchronous status responses and passes each one to the SMS receipt activity, together
 * with the progress dialog captured at construction, so the handler can act on that dialog. Kind 0
 * routes to the support-response handler; any other kind routes to the SMS-response handler.
 */
package com.bellera.app.top.uilayer.ui_noreceipt;

import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;

public final class SmsStatusListener implements StatusUpdateInterface {
    public final int kind;
    public final UISMSReceiptActivity activity;
    public final ProgressDialog dialog;

    public SmsStatusListener(UISMSReceiptActivity activity, ProgressDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void getData(Object response) {
        // The same dialog instance is passed through on every response.
        switch (this.kind) {
            case 0:
                UISMSReceiptActivity.invokeSupportResponse(this.activity, this.dialog, response);
                return;
            default:
                UISMSReceiptActivity.invokeSmsResponse(this.activity, this.dialog, response);
                return;
        }
    }
}
