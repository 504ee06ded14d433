/*
 * Routes clicks on the amount entry screen's views to twenty static handlers on
 * UIAmountEntryScreen, so one listener class can serve many buttons. Each instance is bound at
 * construction to one screen and one index, and onClick forwards the clicked view unchanged to the
 * handler chosen by that index.
 */
package com.bellera.app.top.uilayer;

import android.view.View;

public final class AmountEntryClickListener implements View.OnClickListener {

    public final UIAmountEntryScreen amountEntryScreen;
    /**
     * Fixed handler selector: values 0 through 18 map to one handler each, and every other value
     * goes to the default handler.
     */
    public final int index;

    public AmountEntryClickListener(UIAmountEntryScreen uIAmountEntryScreen, int i) {
        this.index = i;
        this.amountEntryScreen = uIAmountEntryScreen;
    }

    @Override
    public final void onClick(View view) {
        // Every branch returns right after its call, so exactly one handler runs per click and no
        // case falls through to the next.
        switch (this.index) {
            case 0:
                UIAmountEntryScreen.invokeClickListener(this.amountEntryScreen, view);
                return;
            case 1:
                UIAmountEntryScreen.dispatchClick(this.amountEntryScreen, view);
                return;
            case 2:
                UIAmountEntryScreen.invokeSetClickListener34(this.amountEntryScreen, view);
                return;
            case 3:
                UIAmountEntryScreen.bridgeSetClickListener(this.amountEntryScreen, view);
                return;
            case 4:
                UIAmountEntryScreen.invokeSetClickListener36(this.amountEntryScreen, view);
                return;
            case 5:
                UIAmountEntryScreen.onPreSaleClick(this.amountEntryScreen, view);
                return;
            case 6:
                UIAmountEntryScreen.invokeSetClickListenersLambda(this.amountEntryScreen, view);
                return;
            case 7:
                UIAmountEntryScreen.invokeSetTagCommonData5(this.amountEntryScreen, view);
                return;
            case 8:
                UIAmountEntryScreen.setTagCommonDataClick(this.amountEntryScreen, view);
                return;
            case 9:
                UIAmountEntryScreen.invokeSetTagCommonData9(this.amountEntryScreen, view);
                return;
            case 10:
                UIAmountEntryScreen.invokeSetTagCommonDataLambda(this.amountEntryScreen, view);
                return;
            case 11:
                UIAmountEntryScreen.invokeInitialiseTagging16(this.amountEntryScreen, view);
                return;
            case 12:
                UIAmountEntryScreen.invokeTagging1ClickLambda(this.amountEntryScreen, view);
                return;
            case 13:
                UIAmountEntryScreen.initialiseTagging2Click(this.amountEntryScreen, view);
                return;
            case 14:
                UIAmountEntryScreen.invokeSetCalculatorViewLambda(this.amountEntryScreen, view);
                return;
            case 15:
                UIAmountEntryScreen.invokeSetClickListener29(this.amountEntryScreen, view);
                return;
            case 16:
                UIAmountEntryScreen.invokeSetClickListener39(this.amountEntryScreen, view);
                return;
            case 17:
                UIAmountEntryScreen.handleAmountViewClick(this.amountEntryScreen, view);
                return;
            case 18:
                UIAmountEntryScreen.invokeSetClickListener30(this.amountEntryScreen, view);
                return;
            // Indices 19 and above and any negative index all land here; index 19 and index -1
            // both call invokeSetClickListener31, so a wrong index quietly picks this handler
            // instead of failing.
            default:
                UIAmountEntryScreen.invokeSetClickListener31(this.amountEntryScreen, view);
                return;
        }
    }
}
