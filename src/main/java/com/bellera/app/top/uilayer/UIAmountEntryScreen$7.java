package com.bellera.app.top.uilayer;

import android.view.View;

/**
 * Abort button handler.
 */
class UIAmountEntryScreen$7 implements View.OnClickListener {
    final UIAmountEntryScreen this$0;

    public UIAmountEntryScreen$7(UIAmountEntryScreen screen) {
        this.this$0 = screen;
    }

    @Override
    public void onClick(View view) {
        // The screen timeout is stopped before the abort dialog opens, so it cannot fire while the
        // dialog is shown.
        this$0.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                this$0.stopScreenTimeOutThread();
                this$0.showAbortDialogSplit();
            }
        });
    }

    static void stopTimeoutAndShowAbort(UIAmountEntryScreen$7 listener) {
        listener.this$0.stopScreenTimeOutThread();
        listener.this$0.showAbortDialogSplit();
    }
}
