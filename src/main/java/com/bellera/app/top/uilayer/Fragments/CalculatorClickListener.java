/*
 * Routes a click on a calculator screen view to the matching static dispatch method on
 * CalculatorFragment. The action code fixed at construction picks the method, so one class serves
 * several buttons.
 */
package com.bellera.app.top.uilayer.Fragments;

import android.view.View;

public final class CalculatorClickListener implements View.OnClickListener {

    public final int action;
    public final CalculatorFragment fragment;

    public CalculatorClickListener(CalculatorFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 to 3 map to cancel, proceed, apply list price and apply cash; every other code,
        // negative ones included, falls through to add-and-show.
        switch (action) {
            case 0:
                CalculatorFragment.dispatchCancelClick(fragment, v);
                break;
            case 1:
                CalculatorFragment.dispatchProceedClick(fragment, v);
                break;
            case 2:
                CalculatorFragment.dispatchApplyListPriceClick(fragment, v);
                break;
            case 3:
                CalculatorFragment.dispatchApplyCashClick(fragment, v);
                break;
            default:
                CalculatorFragment.dispatchAddAndShowClick(fragment, v);
        }
    }
}
