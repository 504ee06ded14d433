/*
 * Forwards two callbacks into the held TipActivity, each passed with the activity to a static
 * TipActivity method: tip data that has finished loading, and window insets for a view, whose
 * result is returned unchanged.
 */
package com.bellera.app.top.uilayer.tip;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class TipActivityCallback implements TipPageCallBack, OnApplyWindowInsetsListener {
    public final TipActivity activity;

    public TipActivityCallback(TipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getData(Object object) {
        TipActivity.onTipDataLoaded(this.activity, object);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return TipActivity.applyToolbarInsets(this.activity, view, insets);
    }
}
