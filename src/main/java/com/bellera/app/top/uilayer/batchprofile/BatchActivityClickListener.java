package com.bellera.app.top.uilayer.batchprofile;

import android.view.View;

/**
 * Click listener for batch data activity elements.
 * Dispatches to the appropriate handler based on the selector value.
 *
 * selector values:
 *   0     - Settle button click
 *   other - Close/done click
 */
public final class BatchActivityClickListener implements View.OnClickListener {

    public final int selector;
    public final UIBatchDataActivity activity;

    public BatchActivityClickListener(UIBatchDataActivity activity, int selector) {
        this.activity = activity;
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        // Only selector 0 settles. Every other value closes, so an unexpected selector closes the
        // screen rather than settling the batch.
        switch (selector) {
            case 0:
                UIBatchDataActivity.onSettleButtonClicked(activity, v);
                break;
            default:
                UIBatchDataActivity.onCloseClick(activity, v);
                break;
        }
    }
}
