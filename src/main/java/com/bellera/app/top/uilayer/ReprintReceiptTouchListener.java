/*
 * Routes touches on edit fields to static handlers on either of two activities, chosen by a stored
 * code.
 */
package com.bellera.app.top.uilayer;

import android.view.MotionEvent;
import android.view.View;

/** Touch listener that dispatches to UIReprintReceiptActivity or UIEBTScreen handlers by type. */
public final class ReprintReceiptTouchListener implements View.OnTouchListener {

    public final int onClickType;
    public final BaseActivity base;

    public ReprintReceiptTouchListener(BaseActivity base, int onClickType) {
        this.onClickType = onClickType;
        this.base = base;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Types 0 and 1 cast base to UIReprintReceiptActivity and any other type casts it to
        // UIEBTScreen, so a mismatched pair throws ClassCastException; the handler's boolean tells
        // Android whether the touch was consumed.
        switch (onClickType) {
            case 0: return UIReprintReceiptActivity.onInvoiceEdtTouch((UIReprintReceiptActivity) base, view, event);
            case 1: return UIReprintReceiptActivity.onCNumberEdtTouch((UIReprintReceiptActivity) base, view, event);
            default: return UIEBTScreen.onCashBackTouch((UIEBTScreen) base, view, event);
        }
    }
}
