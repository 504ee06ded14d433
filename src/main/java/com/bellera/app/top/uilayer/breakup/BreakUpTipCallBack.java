/*
 * Forwards tip-page data, together with a stored amount and a MultiStatusCallBack, to the
 * tax-status handler of one of two activities.
 */
package com.bellera.app.top.uilayer.breakup;

import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;

public final class BreakUpTipCallBack implements TipPageCallBack {
    public final int callbackKind;
    public final BaseActivity activity;
    public final double amount;
    public final MultiStatusCallBack callback;

    public BreakUpTipCallBack(BaseActivity activity, double amount, MultiStatusCallBack callback, int callbackKind) {
        this.callbackKind = callbackKind;
        this.activity = activity;
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    public final void getData(Object data) {
        // Kind 0 casts the activity to AdjustPriceActivity; any other value casts it to
        // BreakUpActivity. A mismatched activity throws ClassCastException, and the amount and
        // callback are passed on unchanged.
        switch (this.callbackKind) {
            case 0:
                AdjustPriceActivity.onTaxStatusData((AdjustPriceActivity)this.activity, this.amount, this.callback, data);
                break;
            default:
                BreakUpActivity.calculateTaxDataStatusCallback((BreakUpActivity)this.activity, this.amount, this.callback, data);
        }

    }
}
