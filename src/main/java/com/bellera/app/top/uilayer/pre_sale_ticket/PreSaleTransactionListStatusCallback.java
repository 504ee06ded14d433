/*
 * Receives background work results for the pre-sale transaction list and hands each result object
 * to one of three list handlers, picked by the kind given at construction, so one class serves the
 * recent-data, webservice-filter and filter-data requests.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import com.bellera.app.top.business.workmanager.StatusCallBack;

public final class PreSaleTransactionListStatusCallback implements StatusCallBack
{
    // selects which result handler of the list is called
    public final int kind;
    public final UIPreSaleTransactionList list;

    public PreSaleTransactionListStatusCallback(UIPreSaleTransactionList list, int kind)
    {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void getStatus(Object object)
    {
        switch (kind)
        {
            case 0:
                UIPreSaleTransactionList.onRecentDataResult(list, object);
                break;

            case 1:
                UIPreSaleTransactionList.onWebserviceFilterResult(list, object);
                break;

            // Every kind except 0 and 1 lands here.
            default:
                UIPreSaleTransactionList.onFilterDataResult(list, object);
                break;
        }
    }
}
