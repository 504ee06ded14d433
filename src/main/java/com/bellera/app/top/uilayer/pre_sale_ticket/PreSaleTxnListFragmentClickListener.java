/*
 * Dispatches clicks on the pre-sale transaction list fragment to one of four fragment handlers,
 * chosen by the kind fixed at construction, so one listener class can be shared across the
 * fragment's buttons with the view passed through.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import android.view.View;

public final class PreSaleTxnListFragmentClickListener implements View.OnClickListener
{
    // selects which click handler of the fragment is called
    public final int kind;
    public final UIPreSaleTxnListFragment fragment;

    public PreSaleTxnListFragmentClickListener(UIPreSaleTxnListFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
                UIPreSaleTxnListFragment.onOpenNextClicked(fragment, view);
                break;

            case 1:
                UIPreSaleTxnListFragment.onAddNewClicked(fragment, view);
                break;

            case 2:
                UIPreSaleTxnListFragment.onRefreshClicked(fragment, view);
                break;

            // Kind 3 and any unexpected value both end up in the filter-close handler.
            default:
                UIPreSaleTxnListFragment.onFilterCloseClicked(fragment, view);
                break;
        }
    }
}
