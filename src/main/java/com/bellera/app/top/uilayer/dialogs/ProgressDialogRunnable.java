package com.bellera.app.top.uilayer.dialogs;

/**
 * Runs one of three ProgressDialog text updates, chosen by type.
 */
public final class ProgressDialogRunnable implements Runnable {
    public final int type;
    public final ProgressDialog dialog;
    public final String text;

    public ProgressDialogRunnable(int i, String str, ProgressDialog progressDialog) {
        this.type = i;
        this.dialog = progressDialog;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        String str = this.text;
        ProgressDialog progressDialog = this.dialog;
        // 0 sets the message and 1 the title; any other value sets the card message.
        switch (i) {
            case 0:
                ProgressDialog.dispatchDialogMessage(str, progressDialog);
                return;
            case 1:
                ProgressDialog.dispatchDialogTitle(str, progressDialog);
                return;
            default:
                ProgressDialog.dispatchDialogMessageCard(str, progressDialog);
                return;
        }
    }
}
