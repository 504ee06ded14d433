/*
 * Opens the abort dialog in response to a click, first stopping the screen's timeout thread so the
 * timeout cannot run while the dialog is up.
 */
package com.bellera.app.top.uilayer;

import android.view.View;

class AmountEntryAbortDialogClickListener
        implements View.OnClickListener {
    public AmountEntryAbortDialogClickListener(UIAmountEntryScreen amountEntryScreen) {
        screen = amountEntryScreen;
    }

    private void showAbortDialog() {
        screen.stopScreenTimeOutThread();
        screen.showAbortDialogSplit();
    }

    /**
     * The work is posted through runOnUiThread, so the dialog is shown on the UI thread whichever
     * thread delivers the click.
     */
    public void onClick(View view) {
        screen.runOnUiThread(new Runnable() {
            public void run() {
                showAbortDialog();
            }
        });
    }

    final UIAmountEntryScreen screen;

    static void dispatchClick(AmountEntryAbortDialogClickListener listener) {
        listener.showAbortDialog();
    }
}
