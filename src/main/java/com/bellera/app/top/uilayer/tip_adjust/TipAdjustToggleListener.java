/*
 * Although it handles clicks, it forwards each click to the screen's left or right arrow
 * focus-changed handler. It passes the enabled flag fixed at construction, not anything read from
 * the view.
 */
package com.bellera.app.top.uilayer.tip_adjust;

import android.view.View;

public final class TipAdjustToggleListener implements View.OnClickListener {
    public final int type;
    public final UITipAdjustScreen screen;
    public final boolean enabled;

    public TipAdjustToggleListener(UITipAdjustScreen screen, boolean enabled, int type) {
        this.type = type;
        this.screen = screen;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        // 0 selects the left arrow; any other code selects the right.
        switch (type) {
            case 0:
                UITipAdjustScreen.onLeftArrowFocusChanged(view, this.screen, enabled);
                return;
            default:
                UITipAdjustScreen.onRightArrowFocusChanged(view, this.screen, enabled);
                return;
        }
    }
}
