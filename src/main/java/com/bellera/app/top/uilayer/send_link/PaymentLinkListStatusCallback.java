/*
 * Forwards a status object from StatusCallBack to one of three static handlers on
 * UISendPaymentLinkList, picked by the action number fixed at construction.
 */
package com.bellera.app.top.uilayer.send_link;

import com.bellera.app.top.business.workmanager.StatusCallBack;

public final class PaymentLinkListStatusCallback implements StatusCallBack {

    public final int action;
    public final UISendPaymentLinkList list;

    public PaymentLinkListStatusCallback(UISendPaymentLinkList list, int action) {
        this.action = action;
        this.list = list;
    }

    @Override

    public final void getStatus(Object status) {
        // 0 means all recent data and 1 filter data; any other value reaches onFilterListLoaded.
        switch (this.action) {
            case 0:
                UISendPaymentLinkList.onAllRecentDataLoaded(this.list, status);
                return;
            case 1:
                UISendPaymentLinkList.onFilterDataLoaded(this.list, status);
                return;
            default:
                UISendPaymentLinkList.onFilterListLoaded(this.list, status);
                return;
        }
    }
}
