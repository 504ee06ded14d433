/*
 * Click listener for the status screen: kind 0 forwards the click to the close handler and any
 * other kind to the OK handler, passing the screen and the clicked view.
 */
package com.bellera.app.top.uilayer.pinpad;

import android.view.View;

public final class UIPinPadStatusClickListener implements View.OnClickListener {
    public final UIPinPadStatusScreen screen;
    public final int kind;
    public UIPinPadStatusClickListener(UIPinPadStatusScreen screen, int kind) {
        this.kind = kind; this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: UIPinPadStatusScreen.forwardCloseClick(screen, view); break;
            default: UIPinPadStatusScreen.forwardOkClick(screen, view);
        }
    }
}
