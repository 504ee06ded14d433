/*
 * Pairs the manual-entry screen with a button code and forwards each click and its view to a
 * static handler.
 */
package com.bellera.app.top.uilayer;

import android.view.View;

/** Click listener that dispatches to the UIManualKeyEntry handler selected by type. */
public final class ManualKeyClickListener implements View.OnClickListener {

    public final int onClickType;
    public final UIManualKeyEntry base;

    public ManualKeyClickListener(UIManualKeyEntry base, int onClickType) {
        this.onClickType = onClickType;
        this.base = base;
    }

    @Override
    public final void onClick(View view) {
        // 0 is back and 1 is abort; any other value, including negatives, is next.
        switch (onClickType) {
            case 0: UIManualKeyEntry.onBackClick(base, view); break;
            case 1: UIManualKeyEntry.onAbortClick(base, view); break;
            default: UIManualKeyEntry.onNextClick(base, view); break;
        }
    }
}
