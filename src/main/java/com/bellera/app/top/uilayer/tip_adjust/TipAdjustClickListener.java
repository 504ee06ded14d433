/*
 * Sends a click to a static UITipAdjustScreen handler chosen by the type code fixed at
 * construction, so one listener class serves the close, next and filter-close buttons.
 */
package com.bellera.app.top.uilayer.tip_adjust;

import android.view.View;

public final class TipAdjustClickListener implements View.OnClickListener {
    public final int type;
    public final UITipAdjustScreen screen;

    public TipAdjustClickListener(UITipAdjustScreen uITipAdjustScreen, int i) {
        this.type = i;
        this.screen = uITipAdjustScreen;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 are matched; every other code goes to the filter-close handler.
        switch (type) {
            case 0:
                UITipAdjustScreen.onCloseClicked(this.screen, view);
                return;
            case 1:
                UITipAdjustScreen.onNextClicked(this.screen, view);
                return;
            default:
                UITipAdjustScreen.onFilterCloseClicked(this.screen, view);
                return;
        }
    }
}
