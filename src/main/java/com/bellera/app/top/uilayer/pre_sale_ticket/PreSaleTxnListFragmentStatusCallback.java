/*
 * Hands the result object of background work to one of three result handlers of the pre-sale
 * transaction list fragment, with the kind set at construction deciding whether it counts as the
 * recent list, the webservice list or the filter result.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import com.bellera.app.top.business.workmanager.StatusCallBack;

public final class PreSaleTxnListFragmentStatusCallback implements StatusCallBack
{
    // selects which result handler of the fragment is called
    public final int kind;
    public final UIPreSaleTxnListFragment fragment;

    public PreSaleTxnListFragmentStatusCallback(UIPreSaleTxnListFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void getStatus(Object object)
    {
        switch (kind)
        {
            case 0:
                UIPreSaleTxnListFragment.onRecentListLoaded(fragment, object);
                break;

            case 1:
                UIPreSaleTxnListFragment.onWebserviceListReceived(fragment, object);
                break;

            // Any kind beyond 1 is a filter result.
            default:
                UIPreSaleTxnListFragment.onFilterResultLoaded(fragment, object);
                break;
        }
    }
}
