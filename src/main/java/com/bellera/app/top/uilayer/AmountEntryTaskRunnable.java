/*
 * Wraps eleven no-argument UIAmountEntryScreen actions as Runnables so they can be posted or run
 * later. The index fixed at construction chooses which action each run performs.
 */
package com.bellera.app.top.uilayer;

public final class AmountEntryTaskRunnable implements Runnable {

    public final UIAmountEntryScreen amountEntryScreen;
    /**
     * Values 0 through 9 each select a distinct action; any other value, such as 10 or -1, selects
     * invokeSetTagCommonData4.
     */
    public final int index;

    public AmountEntryTaskRunnable(UIAmountEntryScreen uIAmountEntryScreen, int i) {
        this.index = i;
        this.amountEntryScreen = uIAmountEntryScreen;
    }

    @Override
    public final void run() {
        // Only the screen reference is passed on, so any state a handler needs must already be on
        // the screen when run is called.
        switch (this.index) {
            case 0:
                UIAmountEntryScreen.invokeSpinSendReports43(this.amountEntryScreen);
                return;
            case 1:
                UIAmountEntryScreen.invokeSetTagCommonData(this.amountEntryScreen);
                return;
            case 2:
                UIAmountEntryScreen.runInitialiseTagging(this.amountEntryScreen);
                return;
            case 3:
                UIAmountEntryScreen.invokeInitialiseTaggingLambda(this.amountEntryScreen);
                return;
            case 4:
                UIAmountEntryScreen.invokeShowAmntViewLambda(this.amountEntryScreen);
                return;
            case 5:
                UIAmountEntryScreen.invokeSetTagCommonData8(this.amountEntryScreen);
                return;
            case 6:
                UIAmountEntryScreen.forwardTextSplit(this.amountEntryScreen);
                return;
            case 7:
                UIAmountEntryScreen.invokeSetTagCommonData6(this.amountEntryScreen);
                return;
            case 8:
                UIAmountEntryScreen.runAdaptTitleMode(this.amountEntryScreen);
                return;
            case 9:
                UIAmountEntryScreen.dispatchTaggingRunnable(this.amountEntryScreen);
                return;
            default:
                UIAmountEntryScreen.invokeSetTagCommonData4(this.amountEntryScreen);
                return;
        }
    }
}
