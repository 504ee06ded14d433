/*
 * Callback through which tip pager pages report tip text and tip-entry focus.
 */
package com.bellera.app.top.uilayer.tip_adjust.adjust_pager;

public interface TipAdjustInterface {
    void onTipAdjusting(String value);

    void onTipEntryFocused(boolean isFocused);
}
