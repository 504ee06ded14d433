/*
 * Routes a click by kind: 0 and 1 go to the void screen's close and filter-close handlers, and any
 * other value goes to the settlement screen handler.
 */
package com.bellera.app.top.uilayer;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    public final int kind;

    public ActivityClickListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The activity is cast in each case. It must be a UIVoidScreen for kinds 0 and 1 and a
        // UISettlementScreen otherwise, or a ClassCastException is thrown.
        switch (kind) {
            case 0:
                UIVoidScreen.onCloseButtonClick((UIVoidScreen) activity, v);
                break;
            case 1:
                UIVoidScreen.onFilterCloseClick((UIVoidScreen) activity, v);
                break;
            default:
                UISettlementScreen.onSettlementViewClick((UISettlementScreen) activity, v);
                break;
        }
    }
}
