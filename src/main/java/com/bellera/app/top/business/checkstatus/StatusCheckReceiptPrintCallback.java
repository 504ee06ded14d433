/*
 * Adapts printer callbacks to a PrintListener. Both done and failed clear the stored transaction
 * preferences through a fresh CommonAppPreference before reporting, and a failure is turned into a
 * localised message. Processing and started events are ignored.
 */
package com.bellera.app.top.business.checkstatus;

import android.content.Context;

import com.bellera.app.top.R;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.utility.CommonAppPreference;

class StatusCheckReceiptPrintCallback implements PrinterInterface {
    final StatusCheckManager manager;
    final Context context;
    final PrintListener printListener;

    public StatusCheckReceiptPrintCallback(StatusCheckManager manager, Context context, PrintListener printListener) {
        this.manager = manager;
        this.context = context;
        this.printListener = printListener;
    }

    public void onPrintDone() {
        new CommonAppPreference(this.context).clearTxnPreferenceData();
        this.printListener.onSuccess();
    }

    public void onPrintFailed(int errorCode) {
        CommonAppPreference preference = new CommonAppPreference(this.context);
        preference.clearTxnPreferenceData();
        String errorMsg = null;
        // Error code -4 maps to the NO_PAPER_ROLL string, and every other code maps to
        // UNABLE_TO_PRINT. Example: -1 gives UNABLE_TO_PRINT.
        switch (errorCode) {
            case -4:
                errorMsg = this.context.getResources().getString(R.string.NO_PAPER_ROLL);
                break;
            default:
                errorMsg = this.context.getResources().getString(R.string.UNABLE_TO_PRINT);
                break;
        }
        this.printListener.onFailure(errorMsg);
    }

    public void onPrintProcessing() {
    }

    public void onPrintingStarted() {
    }
}
