/*
 * Routes a click on a batch report view to one of two static handlers on UIBatchReportActivity,
 * chosen by clickId: 0 goes to onPrimaryClick and any other value to onSecondaryClick. Each
 * handler receives the stored activity, the nonCashOnly flag and the clicked view.
 */
package com.bellera.app.top.uilayer.reports;

import android.view.View;

public final class UIBatchReportClickListener implements View.OnClickListener {
    public final UIBatchReportActivity activity;
    public final int clickId;
    public final boolean nonCashOnly;

    public UIBatchReportClickListener(UIBatchReportActivity activity, boolean nonCashOnly, int clickId) {
        this.clickId = clickId;
        this.activity = activity;
        this.nonCashOnly = nonCashOnly;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.clickId) {
            case 0:
                UIBatchReportActivity.onPrimaryClick(this.activity, this.nonCashOnly, view);
                return;
            default:
                UIBatchReportActivity.onSecondaryClick(this.activity, this.nonCashOnly, view);
                return;
        }
    }
}
