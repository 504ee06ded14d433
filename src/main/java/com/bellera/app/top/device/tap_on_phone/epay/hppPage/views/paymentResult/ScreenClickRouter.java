/*
 * Click listener that sends each click to one static handler, chosen by an index fixed at
 * construction.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.paymentResult;

import android.view.View;

import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.breakup.AdjustPriceActivity;
import com.bellera.app.top.uilayer.custom_view.fan_menu.FanMenuView;
import com.bellera.app.top.uilayer.custom_view.sheet_loader.SheetLoader;
import com.bellera.app.top.uilayer.pre_sale_ticket.UIPreSaleTicketScreen;
import com.bellera.app.top.uilayer.settings.UISupportScreen;

public final class ScreenClickRouter implements View.OnClickListener {
    /**
     * Indexes 0 to 5 each select one handler. Any other value, negative ones included, goes to
     * SheetLoader.onNoOpClick.
     */
    public final int index;

    public ScreenClickRouter(int index) {
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The switch reads only the final index, so one router instance can serve any number of
        // views.
        switch (index) {
            case 0:
                // This handler has an empty body, so clicks routed with index 0 have no effect.
                HppPaymentResult.onDoneClick(view);
                return;
            case 1:
                UIAmountEntryScreen.runSetTagCommonData(view);
                return;
            case 2:
                AdjustPriceActivity.onEmptyClick(view);
                return;
            case 3:
                FanMenuView.dispatchNoOpClick(view);
                return;
            case 4:
                UIPreSaleTicketScreen.invokeNoOpClick(view);
                return;
            case 5:
                UISupportScreen.ignoreViewClick(view);
                return;
            default:
                SheetLoader.onNoOpClick(view);
                return;
        }
    }
}
