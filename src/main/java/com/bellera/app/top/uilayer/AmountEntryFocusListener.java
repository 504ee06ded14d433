/*
 * Forwards focus changes on amount entry views to one of three static UIAmountEntryScreen methods,
 * passing the screen and the Animation stored at construction along with the view and its new
 * focus state.
 */
package com.bellera.app.top.uilayer;

import android.view.View;
import android.view.animation.Animation;

public final class AmountEntryFocusListener implements View.OnFocusChangeListener {

    public final int index;
    public final UIAmountEntryScreen screen;
    public final Animation animation;

    public AmountEntryFocusListener(UIAmountEntryScreen uIAmountEntryScreen, Animation animation, int i) {
        this.index = i;
        this.screen = uIAmountEntryScreen;
        this.animation = animation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Indices 0 and 1 have their own handlers; any other value goes to forwardTagAnimation.
        switch (this.index) {
            case 0:
                UIAmountEntryScreen.invokeInitialiseTagging14(this.screen, this.animation, view, hasFocus);
                return;
            case 1:
                UIAmountEntryScreen.bridgeTagFocusChange(this.screen, this.animation, view, hasFocus);
                return;
            default:
                UIAmountEntryScreen.forwardTagAnimation(this.screen, this.animation, view, hasFocus);
                return;
        }
    }
}
