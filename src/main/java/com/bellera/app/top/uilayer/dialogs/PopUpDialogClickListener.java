/*
 * Maps a view click to one of six static PopUpDialog handlers by the type index set at
 * construction, so one listener class serves every button of the dialog, with each instance bound
 * to one dialog and one action.
 */
package com.bellera.app.top.uilayer.dialogs;

import android.view.View;

public final class PopUpDialogClickListener implements View.OnClickListener {
    public final int type;
    public final PopUpDialog target;

    public PopUpDialogClickListener(PopUpDialog popUpDialog, int i) {
        this.type = i;
        this.target = popUpDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (type) {
            case 0:
                PopUpDialog.onPinpadInstructionsClick(target, view);
                return;
            case 1:
                PopUpDialog.onDismissClick(target, view);
                return;
            case 2:
                PopUpDialog.onInquireClick(target, view);
                return;
            case 3:
                PopUpDialog.onWaitClick(target, view);
                return;
            case 4:
                PopUpDialog.onNegativeClick(target, view);
                return;
            // Type 5 and any other unmatched value reach the neutral handler.
            default:
                PopUpDialog.onNeutralClick(target, view);
                return;
        }
    }
}
