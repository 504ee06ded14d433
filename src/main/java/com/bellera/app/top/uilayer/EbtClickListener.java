/*
 * Pairs the EBT screen with a button code so one class serves several buttons, forwarding each
 * click and its view to a static handler.
 */
package com.bellera.app.top.uilayer;

import android.view.View;

/** Click listener that dispatches to the UIEBTScreen handler selected by type. */
public final class EbtClickListener implements View.OnClickListener {

    public final int onClickType;
    public final UIEBTScreen screen;

    public EbtClickListener(UIEBTScreen screen, int onClickType) {
        this.onClickType = onClickType;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // 0 is back and 1 is next, 2 to 4 are the first three suggestions, and every other value,
        // 5 included, is the fourth suggestion.
        switch (onClickType) {
            case 0: UIEBTScreen.onBackClick(screen, view); break;
            case 1: UIEBTScreen.onNextClick(screen, view); break;
            case 2: UIEBTScreen.onSuggestion1Click(screen, view); break;
            case 3: UIEBTScreen.onSuggestion2Click(screen, view); break;
            case 4: UIEBTScreen.onSuggestion3Click(screen, view); break;
            default: UIEBTScreen.onSuggestion4Click(screen, view); break;
        }
    }
}
