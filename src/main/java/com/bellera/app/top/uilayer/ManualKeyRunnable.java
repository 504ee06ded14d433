/*
 * Wraps the manual-entry screen and an action code so the action can be posted and run later;
 * running it calls a static method with only the screen.
 */
package com.bellera.app.top.uilayer;

/** Runnable that dispatches to the UIManualKeyEntry action selected by type. */
public final class ManualKeyRunnable implements Runnable {

    public final int onClickType;
    public final UIManualKeyEntry base;

    public ManualKeyRunnable(UIManualKeyEntry base, int onClickType) {
        this.onClickType = onClickType;
        this.base = base;
    }

    @Override
    public final void run() {
        // Codes 0 to 2 select the status check, customer copy and signature screens; any other
        // value launches the decline screen.
        switch (onClickType) {
            case 0:
                UIManualKeyEntry.runTxnStatusCheck(base);
                break;
            case 1:
                UIManualKeyEntry.launchCustomerCopyScreen(base);
                break;
            case 2:
                UIManualKeyEntry.launchSignScreen(base);
                break;
            default:
                UIManualKeyEntry.launchDeclineScreen(base);
                break;
        }
    }
}
