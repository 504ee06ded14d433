/*
 * Pairs the reprint activity with a button code so one class serves its several controls,
 * forwarding each click and its view.
 */
package com.bellera.app.top.uilayer;

import android.view.View;

/** Click listener that dispatches to the UIReprintReceiptActivity handler selected by type. */
public final class ReprintReceiptClickListener implements View.OnClickListener {

    public final int onClickType;
    public final UIReprintReceiptActivity base;

    public ReprintReceiptClickListener(UIReprintReceiptActivity base, int onClickType) {
        this.onClickType = onClickType;
        this.base = base;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 5 select SMS, next, close image, close button, print and filter close; any
        // other value selects the email card handler.
        switch (onClickType) {
            case 0: UIReprintReceiptActivity.onSmsCardClick(base, view); break;
            case 1: UIReprintReceiptActivity.onNextLinearClick(base, view); break;
            case 2: UIReprintReceiptActivity.onCloseImageClick(base, view); break;
            case 3: UIReprintReceiptActivity.onCloseBtnClick(base, view); break;
            case 4: UIReprintReceiptActivity.onPrintCardClick(base, view); break;
            case 5: UIReprintReceiptActivity.onFilterCloseClick(base, view); break;
            default: UIReprintReceiptActivity.onEmailCardClick(base, view); break;
        }
    }
}
