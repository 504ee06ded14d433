package com.bellera.app.top.uilayer;

import android.view.View;

/**
 * Abort button handler.
 */
class AmountEntryAbortButtonClickListener implements View.OnClickListener {
    final UIAmountEntryScreen screen;

    public AmountEntryAbortButtonClickListener(UIAmountEntryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // The screen timeout is stopped before the abort dialog opens, so it cannot fire while the
        // dialog is shown.
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.stopScreenTimeOutThread();
                screen.showAbortDialogSplit();
            }
        });
    }

    static void stopTimeoutAndShowAbort(AmountEntryAbortButtonClickListener listener) {
        listener.screen.stopScreenTimeOutThread();
        listener.screen.showAbortDialogSplit();
    }
}
