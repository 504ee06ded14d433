/*
 * Adapts StatusCallBack to two static UIAmountEntryScreen handlers: index 0 goes to the EBT alert
 * handler and any other index to the pre-sale data handler, with the status object passed on
 * uncast.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.business.workmanager.StatusCallBack;

public final class AmountEntryStatusCallback implements StatusCallBack {

    public final UIAmountEntryScreen screen;
    public final int index;

    public AmountEntryStatusCallback(UIAmountEntryScreen screen, int i) {
        this.index = i;
        this.screen = screen;
    }

    @Override
    public final void getStatus(Object status) {
        switch (this.index) {
            case 0:
                UIAmountEntryScreen.invokeShowEbtAlert41(this.screen, status);
                return;
            default:
                UIAmountEntryScreen.dispatchPreSaleData(this.screen, status);
                return;
        }
    }
}
