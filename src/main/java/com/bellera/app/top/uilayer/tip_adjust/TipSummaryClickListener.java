/*
 * Sends a click on the tip summary screen to one of six static UITipSummaryScreen handlers,
 * selected by the type code fixed when the listener was built.
 */
package com.bellera.app.top.uilayer.tip_adjust;

import android.view.View;

public final class TipSummaryClickListener implements View.OnClickListener {
    public final int type;
    public final UITipSummaryScreen screen;

    public TipSummaryClickListener(UITipSummaryScreen uITipSummaryScreen, int i) {
        this.type = i;
        this.screen = uITipSummaryScreen;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 4 map to back, next, close image, done and retry; any other value goes to the
        // tip report handler.
        switch (type) {
            case 0:
                UITipSummaryScreen.onBackClicked(this.screen, view);
                return;
            case 1:
                UITipSummaryScreen.onNextClicked(this.screen, view);
                return;
            case 2:
                UITipSummaryScreen.onCloseImageClicked(this.screen, view);
                return;
            case 3:
                UITipSummaryScreen.onDoneClicked(this.screen, view);
                return;
            case 4:
                UITipSummaryScreen.onRetryClicked(this.screen, view);
                return;
            default:
                UITipSummaryScreen.onTipReportClicked(this.screen, view);
                return;
        }
    }
}
