/*
 * Dispatches clicks on the pre-sale transaction list to one of five static list handlers, chosen
 * by the kind fixed at construction, so one class can be attached to several buttons; the clicked
 * view is passed along.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import android.view.View;

public final class PreSaleTransactionListClickListener implements View.OnClickListener
{
    // selects which click handler of the list is called
    public final int kind;
    public final UIPreSaleTransactionList list;

    public PreSaleTransactionListClickListener(UIPreSaleTransactionList list, int kind)
    {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
                UIPreSaleTransactionList.onOpenNextClick(list, view);
                break;

            case 1:
                UIPreSaleTransactionList.onAddNewClick(list, view);
                break;

            case 2:
                UIPreSaleTransactionList.onRefreshClick(list, view);
                break;

            case 3:
                UIPreSaleTransactionList.onFilterCloseClick(list, view);
                break;

            // Kind 4 and any value outside 0 to 3 fall through to the close handler.
            default:
                UIPreSaleTransactionList.onCloseClick(list, view);
                break;
        }
    }
}
