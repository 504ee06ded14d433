/*
 * Routes a click to one of five static handlers on UISendPaymentLinkList. The handler is chosen by
 * the action number given at construction, so each button gets its own instance.
 */
package com.bellera.app.top.uilayer.send_link;

import android.view.View;

public final class PaymentLinkListClickListener implements View.OnClickListener {

    public final int action;
    public final UISendPaymentLinkList list;

    public PaymentLinkListClickListener(UISendPaymentLinkList list, int action) {
        this.action = action;
        this.list = list;
    }

    @Override

    public final void onClick(View view) {
        // 0 is back, 1 refresh, 2 filter close and 3 add presale; the default takes every other
        // value, so any unlisted action opens the next screen.
        switch (this.action) {
            case 0:
                UISendPaymentLinkList.onBackClick(this.list, view);
                return;
            case 1:
                UISendPaymentLinkList.onRefreshClick(this.list, view);
                return;
            case 2:
                UISendPaymentLinkList.onFilterCloseClick(this.list, view);
                return;
            case 3:
                UISendPaymentLinkList.onAddNewPresaleClick(this.list, view);
                return;
            default:
                UISendPaymentLinkList.onOpenNextScreenClick(this.list, view);
                return;
        }
    }
}
