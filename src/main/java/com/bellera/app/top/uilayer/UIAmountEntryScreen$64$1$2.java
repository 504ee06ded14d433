package com.bellera.app.top.uilayer;

class UIAmountEntryScreen$64$1$2
        implements Runnable {
    public UIAmountEntryScreen$64$1$2(UIAmountEntryScreen$64$1 outer) {
        owner = outer;
    }

    /**
     * After a failed parameter send, the loader is closed and the user chooses between continuing
     * locally and unpairing the pinpad.
     */
    public void run() {
        if (owner.owner.progressLoader != null) {
            owner.owner.progressLoader.closeProgressDialog();
        }
        owner.owner.screen.showLocalTxnDialog(owner.owner.formattedAmount, "Oops! Looks like pinpad is not reachable or unable to initialize parameters. Do you want to continue locally or unpair the pinpad?", true);
    }

    final UIAmountEntryScreen$64$1 owner;
}
