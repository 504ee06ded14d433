/*
 * Wraps a target object, a flag and an int in a Runnable that, when run, calls one of four static
 * loader-sheet methods chosen by id. This lets the call be handed to runOnUiThread, as
 * ItemsListFragment.showPrintingLoader does with id 0.
 */
package com.bellera.app.top.uilayer.Fragments;

import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.pre_sale_ticket.UIPreSaleTicketScreen;
import com.bellera.app.top.uilayer.reports.UIBatchReportActivity;

public final class DispatchRunnable implements Runnable {
    public final Object obj;
    public final boolean arg1;
    public final int arg2;
    public final int id;

    public DispatchRunnable(Object obj, boolean arg1, int arg2, int id) {
        this.id = id;
        this.obj = obj;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        // The runtime type of obj must match id: 0 needs an ItemsListFragment, 1 a
        // UICustomerCopyScreen, 2 a UIPreSaleTicketScreen, and any other id a
        // UIBatchReportActivity; otherwise the cast throws ClassCastException.
        switch (this.id) {
            case 0:
                ItemsListFragment.dispatchShowLoaderSheet((ItemsListFragment) this.obj, this.arg1,
                        this.arg2);
                break;
            case 1:
                UICustomerCopyScreen.showPrintingLoaderAction((UICustomerCopyScreen) this.obj, this.arg1,
                        this.arg2);
                break;
            case 2:
                UIPreSaleTicketScreen.invokeLoaderSheet((UIPreSaleTicketScreen) this.obj, this.arg1,
                        this.arg2);
                break;
            default:
                UIBatchReportActivity.invokeShowPrintingLoader((UIBatchReportActivity) this.obj, this.arg1,
                        this.arg2);
        }
    }
}
