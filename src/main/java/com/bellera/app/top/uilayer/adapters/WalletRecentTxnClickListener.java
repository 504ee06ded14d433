package com.bellera.app.top.uilayer.adapters;

import android.view.View;

/**
 * Click listener for wallet recent transaction items.
 * Dispatches to one of two adapter handlers based on the selector value.
 */
public final class WalletRecentTxnClickListener implements View.OnClickListener {

    public final WalletAdapterRecentTxnList adapter;
    public final int position;
    public final int selector;

    public WalletRecentTxnClickListener(WalletAdapterRecentTxnList adapter, int position, int selector) {
        this.adapter = adapter;
        this.position = position;
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        // Only selector 0 routes to the select handler. Every other value, including negative
        // ones, falls through to the check handler.
        if (selector == 0) {
            WalletAdapterRecentTxnList.dispatchSelectClick(adapter, position, v);
        } else {
            WalletAdapterRecentTxnList.dispatchCheckClick(adapter, position, v);
        }
    }
}
