/*
 * Routes clicks from the update screen's buttons to static handlers on UIUpdateAppScreen, choosing
 * the handler by the kind given at construction. The clicked view is passed along unchanged.
 */
package com.bellera.app.top.uilayer;

import android.view.View;

/**
 * One instance is made for each button kind. The kind and screen are fixed, so the route cannot
 * change after creation.
 */
public final class UpdateScreenClickListener implements View.OnClickListener {
    public final UIUpdateAppScreen screen;
    public final int kind;

    public UpdateScreenClickListener(UIUpdateAppScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0 to 3 map to fixed handlers. Any other value falls to networkInfoClicked, so an
        // unexpected kind is not rejected.
        switch (kind) {
            case 0:
                UIUpdateAppScreen.paramDownloadClicked(screen, v);
                break;
            case 1:
                UIUpdateAppScreen.appDownloadClicked(screen, v);
                break;
            case 2:
                UIUpdateAppScreen.closeClicked(screen, v);
                break;
            case 3:
                UIUpdateAppScreen.aboutDeviceClicked(screen, v);
                break;
            default:
                UIUpdateAppScreen.networkInfoClicked(screen, v);
                break;
        }
    }
}
