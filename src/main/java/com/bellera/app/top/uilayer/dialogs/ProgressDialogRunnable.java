/*
 * Packages a text and a ProgressDialog into a Runnable so the update can run later on another
 * thread's queue; type 0 goes to dispatchDialogMessage, 1 to dispatchDialogTitle, and any other
 * value to dispatchDialogMessageCard.
 */
package com.bellera.app.top.uilayer.dialogs;

public final class ProgressDialogRunnable implements Runnable {
    public final int type;
    public final ProgressDialog dialog;
    public final String text;

    public ProgressDialogRunnable(int type, String text, ProgressDialog progressDialog) {
        this.type = type;
        this.dialog = progressDialog;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0:
                ProgressDialog.dispatchDialogMessage(text, dialog);
                return;
            case 1:
                ProgressDialog.dispatchDialogTitle(text, dialog);
                return;
            default:
                ProgressDialog.dispatchDialogMessageCard(text, dialog);
                return;
        }
    }
}
