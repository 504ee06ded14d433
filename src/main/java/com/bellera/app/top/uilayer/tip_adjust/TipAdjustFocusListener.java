/*
 * Sends focus changes to a static UITipAdjustScreen handler picked by the type code fixed at
 * construction. The view is passed first and the focus state is passed through unchanged.
 */
package com.bellera.app.top.uilayer.tip_adjust;

import android.view.View;

public final class TipAdjustFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final UITipAdjustScreen screen;

    public TipAdjustFocusListener(UITipAdjustScreen screen, int type) {
        this.type = type;
        this.screen = screen;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // 0 is the invoice field and 1 the card number field; every other code is treated as the
        // server ID field.
        switch (type) {
            case 0:
                UITipAdjustScreen.onInvoiceFocusChanged(view, this.screen, hasFocus);
                return;
            case 1:
                UITipAdjustScreen.onCardNumberFocusChanged(view, this.screen, hasFocus);
                return;
            default:
                UITipAdjustScreen.onServerIdFocusChanged(view, this.screen, hasFocus);
                return;
        }
    }
}
