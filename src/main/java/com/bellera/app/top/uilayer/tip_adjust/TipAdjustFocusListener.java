package com.bellera.app.top.uilayer.tip_adjust;

import android.view.View;

/**
 * Type 0 handles invoice focus and type 1 card number focus. Any other value falls through to the
 * server id handler. z is the new focus state.
 */
public final class TipAdjustFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final UITipAdjustScreen screen;

    public TipAdjustFocusListener(UITipAdjustScreen uITipAdjustScreen, int i) {
        this.type = i;
        this.screen = uITipAdjustScreen;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (type) {
            case 0:
                UITipAdjustScreen.onInvoiceFocusChanged(view, this.screen, z);
                return;
            case 1:
                UITipAdjustScreen.onCardNumberFocusChanged(view, this.screen, z);
                return;
            default:
                UITipAdjustScreen.onServerIdFocusChanged(view, this.screen, z);
                return;
        }
    }
}
