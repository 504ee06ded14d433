/*
 * Wraps four deferred actions as one Runnable type: index picks the action, and target, flag and
 * argument are handed to a static method on UIAmountEntryScreen or
 * AmountEntryPinPadInquireListener. All fields are final, so each instance repeats the same call
 * with the same inputs every time it runs.
 */
package com.bellera.app.top.uilayer;

import android.view.animation.Animation;

public final class AmountEntryAnimationRunnable implements Runnable {

    /**
     * Selects the branch in run: 0, 1 and 2 each have their own animation method, and any other
     * value, such as 3 or -1, goes to the pin pad status branch.
     */
    public final int index;
    public final Object target;
    public final boolean flag;
    public final Object argument;


    /**
     * argument comes before flag in this parameter list, so callers must pass the Animation or
     * String third and the boolean last.
     */
    public AmountEntryAnimationRunnable(int index, Object target, Object argument, boolean flag) {
        this.index = index;
        this.target = target;
        this.flag = flag;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Cases 0–2 expect a UIAmountEntryScreen and an Animation. Every other index expects an
        // AmountEntryPinPadInquireListener and a String.
        switch (this.index) {
            case 0:
                {
                // The casts run only when run is called, so a wrong target or argument type throws
                // ClassCastException then, not at construction.
                UIAmountEntryScreen amountEntryScreen = (UIAmountEntryScreen) this.target;
                Animation animation = (Animation) this.argument;
                UIAmountEntryScreen.invokeTagging2AnimationLambda(amountEntryScreen, flag, animation);
                return;
            }
            case 1:
                {
                UIAmountEntryScreen amountEntryScreen = (UIAmountEntryScreen) this.target;
                Animation animation = (Animation) this.argument;
                UIAmountEntryScreen.invokeInitialiseTagging1Lambda19(amountEntryScreen, flag, animation);
                return;
            }
            case 2:
                {
                UIAmountEntryScreen amountEntryScreen = (UIAmountEntryScreen) this.target;
                Animation animation = (Animation) this.argument;
                UIAmountEntryScreen.invokeInitialiseTagging13(amountEntryScreen, flag, animation);
                return;
            }
            default:
                {
                AmountEntryPinPadInquireListener inquireListener = (AmountEntryPinPadInquireListener) this.target;
                String text = (String) this.argument;
                AmountEntryPinPadInquireListener.inquireStatusAfterDelay(inquireListener, flag, text);
                    return;
                }
        }
    }
}
