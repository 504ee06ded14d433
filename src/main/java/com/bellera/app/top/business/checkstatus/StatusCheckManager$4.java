package com.bellera.app.top.business.checkstatus;

import android.content.Context;

import com.bellera.app.top.R;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.utility.CommonAppPreference;

/**
 * Printer callback for the receipt. Both outcomes clear the stored transaction data before the
 * listener is notified.
 */
class StatusCheckManager$4 implements PrinterInterface {
    final StatusCheckManager this$0;
    final Context val$context;
    final PrintListener val$printListener;

    public StatusCheckManager$4(StatusCheckManager this$0, Context context, PrintListener printListener) {
        this.this$0 = this$0;
        this.val$context = context;
        this.val$printListener = printListener;
    }

    public void onPrintDone() {
        new CommonAppPreference(this.val$context).clearTxnPreferenceData();
        this.val$printListener.onSuccess();
    }

    public void onPrintFailed(int errorCode) {
        CommonAppPreference preference = new CommonAppPreference(this.val$context);
        preference.clearTxnPreferenceData();
        String errorMsg = null;
        switch (errorCode) {
            // Error code -4 maps to the no-paper message; any other code gets the generic
            // unable-to-print text.
            case -4:
                errorMsg = this.val$context.getResources().getString(R.string.NO_PAPER_ROLL);
                break;
            default:
                errorMsg = this.val$context.getResources().getString(R.string.UNABLE_TO_PRINT);
                break;
        }
        this.val$printListener.onFailure(errorMsg);
    }

    /**
     * Progress callbacks are ignored; only done and failed reach the listener.
     */
    public void onPrintProcessing() {
    }

    public void onPrintingStarted() {
    }
}
