/*
 * Routes a click to one of three static BatchTxnFilterDrawer handlers, chosen by the type index
 * fixed at construction, passing the stored drawer and the clicked view along.
 */
package com.bellera.app.top.uilayer.dialogs;

import android.view.View;

public final class BatchTxnFilterClickListener implements View.OnClickListener {
    public final int type;
    public final BatchTxnFilterDrawer target;

    public BatchTxnFilterClickListener(BatchTxnFilterDrawer batchTxnFilterDrawer, int i) {
        this.type = i;
        this.target = batchTxnFilterDrawer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (type) {
            case 0:
                BatchTxnFilterDrawer.handleCloseClick(target, view);
                return;
            case 1:
                BatchTxnFilterDrawer.handleClearClick(target, view);
                return;
            // Any type other than 0 or 1, negatives included, falls through to the apply handler.
            default:
                BatchTxnFilterDrawer.handleApplyClick(target, view);
                return;
        }
    }
}
