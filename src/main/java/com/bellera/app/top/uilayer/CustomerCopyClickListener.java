/*
 * Lets one class serve several buttons: each instance keeps the screen and a type code and
 * forwards the click and view to a static handler.
 */
package com.bellera.app.top.uilayer;

import android.view.View;

/** Click listener that dispatches to the UICustomerCopyScreen handler selected by type. */
public final class CustomerCopyClickListener implements View.OnClickListener {

    public final int type;
    public final UICustomerCopyScreen screen;

    public CustomerCopyClickListener(UICustomerCopyScreen screen, int type) {
        this.type = type;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 3 select SMS, email, no-receipt and print; any other value, such as 4 or -1,
        // selects done.
        switch (type) {
            case 0: UICustomerCopyScreen.onSmsClicked(screen, view); break;
            case 1: UICustomerCopyScreen.onEmailClicked(screen, view); break;
            case 2: UICustomerCopyScreen.onNoReceiptClicked(screen, view); break;
            case 3: UICustomerCopyScreen.onPrintClicked(screen, view); break;
            default: UICustomerCopyScreen.onDoneClicked(screen, view); break;
        }
    }
}
