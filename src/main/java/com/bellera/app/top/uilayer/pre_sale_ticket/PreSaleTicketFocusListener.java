/*
 * Forwards focus changes on the pre-sale ticket screen, together with the given animation, to one
 * of two screen handlers; the kind fixed at construction picks the handler, so one class serves
 * two fields.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import android.view.View;
import android.view.animation.Animation;

public final class PreSaleTicketFocusListener implements View.OnFocusChangeListener
{
    // selects which focus handler of the screen is called
    public final int kind;
    public final UIPreSaleTicketScreen screen;
    public final Animation animation;

    public PreSaleTicketFocusListener(UIPreSaleTicketScreen screen, Animation animation, int kind)
    {
        this.kind = kind;
        this.screen = screen;
        this.animation = animation;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        switch (kind)
        {
            case 0:
                UIPreSaleTicketScreen.invokeTagEdtFocusAnimation(screen, animation, v, hasFocus);
                break;
            // Any kind other than 0, not just 1, goes to the second handler.
            default:
                UIPreSaleTicketScreen.invokeTagEdt2FocusAnimation(screen, animation, v, hasFocus);
                break;
        }
    }
}
