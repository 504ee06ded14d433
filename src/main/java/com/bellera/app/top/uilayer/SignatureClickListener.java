/*
 * Pairs the signature screen with a button code and forwards each click and its view to a static
 * handler.
 */
package com.bellera.app.top.uilayer;

import android.view.View;

/** Click listener that dispatches to the UISignatureScreen handler selected by type. */
public final class SignatureClickListener implements View.OnClickListener {

    public final UISignatureScreen screen;
    public final int type;

    public SignatureClickListener(UISignatureScreen screen, int type) {
        this.screen = screen;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // 0 is close, 1 is clear and 2 is done; any other value is the info OK handler.
        switch (type) {
            case 0: UISignatureScreen.handleCloseClick(screen, view); break;
            case 1: UISignatureScreen.handleClearClick(screen, view); break;
            case 2: UISignatureScreen.handleDoneClick(screen, view); break;
            default: UISignatureScreen.handleInfoOkClick(screen, view); break;
        }
    }
}
