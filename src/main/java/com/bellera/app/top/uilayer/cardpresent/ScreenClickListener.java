/*
 * Click listener that forwards the clicked view and its screen to one of three static
 * UICardPresentScreen handlers, picked by kind.
 */
package com.bellera.app.top.uilayer.cardpresent;

import android.view.View;

public final class ScreenClickListener implements View.OnClickListener {
    public final int kind;
    public final UICardPresentScreen screen;

    public ScreenClickListener(UICardPresentScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 have their own handlers. Every other value falls to
        // invokeInitListenersLambda, so one class can serve several views.
        switch (kind) {
            case 0:
                UICardPresentScreen.invokeInitListenersClick(screen, view);
                break;
            case 1:
                UICardPresentScreen.forwardInitListenersClick(screen, view);
                break;
            default:
                UICardPresentScreen.invokeInitListenersLambda(screen, view);
                break;
        }
    }
}
