/*
 * Wraps one of four UITipSummaryScreen actions, chosen by a type code, as a Runnable so the screen
 * can hand the action to anything that runs Runnables.
 */
package com.bellera.app.top.uilayer.tip_adjust;

public final class TipSummaryRunnable implements Runnable {
    public final int type;
    public final UITipSummaryScreen screen;

    public TipSummaryRunnable(UITipSummaryScreen uITipSummaryScreen, int i) {
        this.type = i;
        this.screen = uITipSummaryScreen;
    }

    @Override
    public final void run() {
        // 0 disables next, 1 shows the partial failure sheet and 2 the failure sheet; every other
        // code shows the success sheet.
        switch (type) {
            case 0:
                UITipSummaryScreen.disableNextButton(this.screen);
                return;
            case 1:
                UITipSummaryScreen.showPartialFailureResultSheet(this.screen);
                return;
            case 2:
                UITipSummaryScreen.showFailureResultSheet(this.screen);
                return;
            default:
                UITipSummaryScreen.showSuccessResultSheet(this.screen);
                return;
        }
    }
}
