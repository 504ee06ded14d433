package com.bellera.app.top.uilayer;

import android.view.View;

class UIAmountEntryScreen$6
        implements View.OnClickListener {
    public UIAmountEntryScreen$6(UIAmountEntryScreen amountEntryScreen) {
        screen = amountEntryScreen;
    }

    /**
     * The screen timeout thread is stopped first, so the screen timeout does not run while the
     * abort dialog is shown.
     */
    private void showAbortDialog() {
        screen.stopScreenTimeOutThread();
        screen.showAbortDialogSplit();
    }

    public void onClick(View arg0) {
        screen.runOnUiThread(new Runnable() {
            public void run() {
                showAbortDialog();
            }
        });
    }

    final UIAmountEntryScreen screen;

    static void dispatchClick(UIAmountEntryScreen$6 listener) {
        listener.showAbortDialog();
    }
}
