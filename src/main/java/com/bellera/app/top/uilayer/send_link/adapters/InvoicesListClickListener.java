/*
 * Routes a click to one of two static handlers on InvoicesListAdapter's view holder. The handler
 * is chosen by the action code given at construction, and the call passes along the holder and the
 * clicked view.
 */
package com.bellera.app.top.uilayer.send_link.adapters;

import android.view.View;

public final class InvoicesListClickListener implements View.OnClickListener {
    // Selects which view holder action this listener triggers
    public final  int                                                action;
    public final InvoicesListAdapter.InvoicesListAdapterViewHolder holder;

    public InvoicesListClickListener(InvoicesListAdapter.InvoicesListAdapterViewHolder holder, int i) {
        this.action = i;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects refresh. Any other code, not just 1, falls through to print.
        switch (action) {
            case 0:
                InvoicesListAdapter.InvoicesListAdapterViewHolder.onRefreshClick(holder, view);
                return;
            default:
                InvoicesListAdapter.InvoicesListAdapterViewHolder.onPrintClick(holder, view);
                return;
        }
    }
}
