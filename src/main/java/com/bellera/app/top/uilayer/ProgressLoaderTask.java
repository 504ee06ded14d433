/*
 * Runnable that invokes one loader step on the update screen's progress handler, chosen by kind: 0
 * starts, 1 updates and any other value finishes, each time with the same owner and loader.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;

public final class ProgressLoaderTask implements Runnable {
    public final UIUpdateAppScreen.ProgressCallback.ProgressHandler owner;
    public final int kind;

    public final ProgressLoader loader;

    public ProgressLoaderTask(UIUpdateAppScreen.ProgressCallback.ProgressHandler owner, ProgressLoader loader, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.loader = loader;
    }

    @Override
    public final void run() {
        // The kind is fixed at construction, so each phase needs its own task instance.
        switch (kind) {
            case 0:
                UIUpdateAppScreen.ProgressCallback.ProgressHandler.onLoaderStart(owner, loader);
                break;
            case 1:
                UIUpdateAppScreen.ProgressCallback.ProgressHandler.onLoaderUpdate(owner, loader);
                break;
            default:
                UIUpdateAppScreen.ProgressCallback.ProgressHandler.onLoaderFinish(owner, loader);
                break;
        }
    }
}
