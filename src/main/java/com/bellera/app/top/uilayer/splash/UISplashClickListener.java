/*
 * Routes a click to static UISplashScreen handlers by the code fixed at construction: 0 finishes
 * the screen (used for the exit card) and any other value opens network configuration (used for
 * the configure button).
 */
package com.bellera.app.top.uilayer.splash;

import android.view.View;

public final class UISplashClickListener implements View.OnClickListener {

    public final int code;
    public final UISplashScreen screen;

    public UISplashClickListener(UISplashScreen screen, int i) {
        this.code = i;
        this.screen = screen;
    }
    @Override
    public final void onClick(final View view) {
        switch (this.code) {
            case 0:
                UISplashScreen.finishScreenOnClick(screen,view);
                break;
            default:
                UISplashScreen.onConfigureNetworkClicked(screen,view);
                break;

        }
    }
}
