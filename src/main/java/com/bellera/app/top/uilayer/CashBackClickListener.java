/*
 * One click listener class covers the cash back screen's four buttons; the index set at
 * construction picks the yes, no, back or done handler on UICashBackActivity.
 */
package com.bellera.app.top.uilayer;

import android.view.View;

public final class CashBackClickListener implements View.OnClickListener {

    public final UICashBackActivity activity;
    public final int index;

    public CashBackClickListener(UICashBackActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                UICashBackActivity.cashBackYesClick(this.activity, view);
                return;
            case 1:
                UICashBackActivity.cashBackNoClick(this.activity, view);
                return;
            case 2:
                UICashBackActivity.backClick(this.activity, view);
                return;
            // Index 3 and any other value outside 0 to 2 call doneClick.
            default:
                UICashBackActivity.doneClick(this.activity, view);
                return;
        }
    }
}
