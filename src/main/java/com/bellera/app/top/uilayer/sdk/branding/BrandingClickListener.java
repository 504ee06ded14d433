/*
 * A click listener shared by the branding screen's two buttons. It stores the activity and a
 * selector index, and forwards each click to the matching static dispatcher on
 * VisaBrandingActivity.
 */
package com.bellera.app.top.uilayer.sdk.branding;

import android.view.View;

// Index 0 routes to the clear handler, any other index to the done handler.
public final class BrandingClickListener implements View.OnClickListener {
    /**
     * The activity passes 0 for the clear button and 1 for the done button.
     */
    public final int index;
    public final VisaBrandingActivity activity;

    public BrandingClickListener(VisaBrandingActivity visaBrandingActivity, int i) {
        this.index = i;
        this.activity = visaBrandingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                VisaBrandingActivity.dispatchClearClick(this.activity, view);
                return;
            // Any non-zero index, including a negative one, is treated as a done click.
            default:
                VisaBrandingActivity.dispatchDoneClick(this.activity, view);
                return;
        }
    }
}
