/*
 * Sends a click on a batch data button to a static handler on UIBatchDataActivity, passing along
 * the parent-reports flag captured when the listener was built.
 */
package com.bellera.app.top.uilayer.batchprofile;

import android.view.View;

/**
 * Click listener for batch data filter and print buttons.
 */
public final class BatchDataClickListener implements View.OnClickListener {

    public final UIBatchDataActivity activity;
    public final boolean parentReportsAvailable;
    public final int selector;

    public BatchDataClickListener(UIBatchDataActivity activity, boolean parentReportsAvailable, int selector) {
        this.activity = activity;
        this.parentReportsAvailable = parentReportsAvailable;
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        // Selector 0 goes to the print handler; every other value, including negatives, falls
        // through to the filter handler.
        switch (selector) {
            case 0:
                UIBatchDataActivity.onPrintButtonClicked(activity, parentReportsAvailable, v);
                break;
            default:
                UIBatchDataActivity.onFilterButtonClicked(activity, parentReportsAvailable, v);
                break;
        }
    }
}
