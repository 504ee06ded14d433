/*
 * Routes a click on an items-list view to one of ItemsListFragment's static dispatch methods,
 * chosen by the action code given at construction; ItemsListFragment.initListeners builds one of
 * these per button.
 */
package com.bellera.app.top.uilayer.Fragments;

import android.view.View;

public final class ItemsListClickListener implements View.OnClickListener {

    public final int action;
    public final ItemsListFragment fragment;

    public ItemsListClickListener(ItemsListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 0 is the close image, 1 apply list price and 2 back; every other code prints, and
        // initListeners passes 3 for that.
        switch (action) {
            case 0:
                ItemsListFragment.dispatchCancelImageClick(fragment, v);
                break;
            case 1:
                ItemsListFragment.dispatchApplyListPriceClick(fragment, v);
                break;
            case 2:
                ItemsListFragment.dispatchBackClick(fragment, v);
                break;
            default:
                ItemsListFragment.dispatchPrintClick(fragment, v);
        }
    }
}
