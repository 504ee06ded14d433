package com.bellera.app.top.uilayer;

import android.os.Handler;

class UIAmountEntryScreen$64$1$1
        implements Runnable {
    public UIAmountEntryScreen$64$1$1(UIAmountEntryScreen$64$1 outer) {
        owner = outer;
    }

    /**
     * This runs through runOnUiThread, so the Handler is created on the UI thread and the step
     * posted 1000 ms later also runs there.
     */
    public void run() {
        if (owner.owner.progressLoader != null) {
            owner.owner.progressLoader.closeProgressDialog();
        }
        final Handler handler = new Handler();
        handler.postDelayed(new UIAmountEntryScreen$64$1$1$1(this), 1000L);
    }

    final UIAmountEntryScreen$64$1 owner;
}
