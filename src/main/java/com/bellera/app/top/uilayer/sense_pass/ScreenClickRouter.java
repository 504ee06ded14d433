/*
 * Routes a click to one of two static handlers on UIVoidWalletScreen, chosen by the mode fixed at
 * construction: 0 closes the screen and any other value closes the filter.
 */
package com.bellera.app.top.uilayer.sense_pass;

import android.view.View;

public final class ScreenClickRouter implements View.OnClickListener {

    public final int mode;

    public final UIVoidWalletScreen screen;


    public ScreenClickRouter(UIVoidWalletScreen ref, int value) {
        mode = value;
        screen = ref;
    }


    @Override
    public final void onClick(View view) {

        switch (mode) {
            case 0:
                UIVoidWalletScreen.onCloseButtonClicked(screen, view);
                return;
            default:
                UIVoidWalletScreen.onFilterCloseClicked(screen, view);
                return;
        }
    }
}
