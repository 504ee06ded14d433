/*
 * Sends a click to one of the three static button handlers of PopUpDialogReinsertCard, picked by
 * the stored type index: 0 negative, 1 neutral, and any other value positive, with the bound
 * dialog and the clicked view as arguments.
 */
package com.bellera.app.top.uilayer.dialogs;

import android.view.View;

public final class ReinsertCardClickListener implements View.OnClickListener {
    public final int type;
    public final PopUpDialogReinsertCard target;

    public ReinsertCardClickListener(PopUpDialogReinsertCard popUpDialogReinsertCard, int i) {
        this.type = i;
        this.target = popUpDialogReinsertCard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (type) {
            case 0:
                PopUpDialogReinsertCard.onNegativeButtonClick(target, view);
                return;
            case 1:
                PopUpDialogReinsertCard.onNeutralButtonClick(target, view);
                return;
            default:
                PopUpDialogReinsertCard.onPositiveButtonClick(target, view);
                return;
        }
    }
}
