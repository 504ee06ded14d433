/*
 * Forwards the invoices list's swipe-to-refresh gesture and its item clicks to static hooks on
 * InvoicesListFragment, passing the held fragment, so one object serves as both listeners.
 */
package com.bellera.app.top.uilayer.send_link.fragments;

import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

public final class InvoicesListListener implements OnRefreshListener, ListItemClickListener {
    public final InvoicesListFragment fragment;

    public InvoicesListListener(InvoicesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClicked(int position, Object item) {
        InvoicesListFragment.onDomainSelected(this.fragment, position, item);
    }

    @Override
    public final void onRefresh() {
        InvoicesListFragment.onRefreshRequested(this.fragment);
    }
}
