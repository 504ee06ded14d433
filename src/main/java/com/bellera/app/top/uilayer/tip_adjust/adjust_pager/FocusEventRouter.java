/*
 * Routes a view's focus change to one of two static handlers, chosen by kind, and passes along the
 * stored target.
 */
package com.bellera.app.top.uilayer.tip_adjust.adjust_pager;

import android.view.View;

import com.bellera.app.top.uilayer.custom_view.filter_view.FilterTagLabelView;

public final class FocusEventRouter implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusEventRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Kind 0 needs a TipPagerFragment target. Any other kind casts target to
        // FilterTagLabelView, so a mismatched pair throws ClassCastException on the first focus
        // change.
        switch (kind) {
            case 0:
                TipPagerFragment.handleTipEntryFocus((TipPagerFragment) target, view, hasFocus);
                break;
            default:
                FilterTagLabelView.onTagEdtFocusChanged((FilterTagLabelView) target, view, hasFocus);
                break;
        }
    }
}
