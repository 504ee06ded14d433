/*
 * Maps a single click handler onto one of nine static AdjustPriceActivity methods, chosen by the
 * clickKind given at construction, passing the activity and the clicked view.
 */
package com.bellera.app.top.uilayer.breakup;

import android.view.View;

public final class AdjustPriceClickListener implements View.OnClickListener {
    public final int clickKind;
    public final AdjustPriceActivity activity;

    public AdjustPriceClickListener(AdjustPriceActivity activity, int clickKind) {
        this.clickKind = clickKind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 7 each have their own case; any other value, such as 8 or -1, runs
        // onApplyClicked.
        switch (this.clickKind) {
            case 0:
                AdjustPriceActivity.onAdjustPriceClicked(this.activity, view);
                break;
            case 1:
                AdjustPriceActivity.onCloseSheetClicked(this.activity, view);
                break;
            case 2:
                AdjustPriceActivity.onFeeToggled(this.activity, view);
                break;
            case 3:
                AdjustPriceActivity.onTax1Toggled(this.activity, view);
                break;
            case 4:
                AdjustPriceActivity.onTax2Toggled(this.activity, view);
                break;
            case 5:
                AdjustPriceActivity.onBackClicked(this.activity, view);
                break;
            case 6:
                AdjustPriceActivity.onNextClicked(this.activity, view);
                break;
            case 7:
                AdjustPriceActivity.onNextImageClicked(this.activity, view);
                break;
            default:
                AdjustPriceActivity.onApplyClicked(this.activity, view);
        }

    }
}
