/*
 * Runnable wrapper that calls one of two static bridges on the success activity. Either kind ends
 * in the same close-or-survey check, checkSurveyAndClose(1).
 */
package com.bellera.app.top.uilayer.ui_noreceipt;

public final class SuccessReceiptRunnable implements Runnable {
    public final int kind;
    public final UISuccessReceiptActivity activity;

    public SuccessReceiptRunnable(UISuccessReceiptActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kind 0 goes to onCloseScreenDelay, which closes at once with no delay; other kinds go to
        // onAutoClose.
        switch (this.kind) {
            case 0:
                UISuccessReceiptActivity.onCloseScreenDelay(this.activity);
                return;
            default:
                UISuccessReceiptActivity.onAutoClose(this.activity);
                return;
        }
    }
}
