/*
 * Routes a view click to one of twelve static handlers on UIPreSaleTicketScreen, chosen by the
 * buttonId fixed at construction, so one listener class serves many buttons.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import android.view.View;

/**
 * Forwards clicks to the UIPreSaleTicketScreen handler selected by buttonId.
 */
public final class ScreenClickListener implements View.OnClickListener {

    public final int buttonId;
    public final UIPreSaleTicketScreen screen;

    public ScreenClickListener(UIPreSaleTicketScreen screen, int buttonId) {
        this.buttonId = buttonId;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 10 each map to their own handler; any other id, including negatives and values
        // above 10, falls to the default and calls invokeTagEdt2ClearClick.
        switch (buttonId) {
            case 0: UIPreSaleTicketScreen.invokeBackClick(screen, view); break;
            case 1: UIPreSaleTicketScreen.invokeTagSectionClick(screen, view); break;
            case 2: UIPreSaleTicketScreen.invokeTagEdtClearClick(screen, view); break;
            case 3: UIPreSaleTicketScreen.invokeEnableTagClick(screen, view); break;
            case 4: UIPreSaleTicketScreen.invokeDisableTagClick(screen, view); break;
            case 5: UIPreSaleTicketScreen.invokeTagDoneClick(screen, view); break;
            case 6: UIPreSaleTicketScreen.invokeValidateClick(screen, view); break;
            case 7: UIPreSaleTicketScreen.invokeResetAmountClick(screen, view); break;
            case 8: UIPreSaleTicketScreen.invokeDoneClick(screen, view); break;
            case 9: UIPreSaleTicketScreen.invokeTagEdt1ClearClick(screen, view); break;
            case 10: UIPreSaleTicketScreen.invokeTagSection2Click(screen, view); break;
            default: UIPreSaleTicketScreen.invokeTagEdt2ClearClick(screen, view); break;
        }
    }
}
