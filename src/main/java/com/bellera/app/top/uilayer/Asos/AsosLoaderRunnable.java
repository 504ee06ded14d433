/*
 * Wraps a progress loader and a kind code in a Runnable so the dismissal can be posted and run
 * later, passing the loader to one of two static handlers.
 */
package com.bellera.app.top.uilayer.Asos;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;

// Runnable that forwards to the AsosPinPadParamSendListener loader handler selected by kind
public final class AsosLoaderRunnable implements Runnable {
    public final int kind;
    public final ProgressLoader progressLoader;

    public AsosLoaderRunnable(ProgressLoader progressLoader, int kind) {
        this.kind = kind;
        this.progressLoader = progressLoader;
    }

    @Override
    public final void run() {
        // Kind 0 selects the failure handler, and every other value, not just 1, selects the
        // decline handler.
        if (kind == 0) {
            AsosPinPadParamSendListener.dismissLoaderOnFailure(progressLoader);
        } else {
            AsosPinPadParamSendListener.dismissLoaderOnDecline(progressLoader);
        }
    }
}
