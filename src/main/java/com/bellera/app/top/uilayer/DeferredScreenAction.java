/*
 * Runnable that defers one of two screen actions. Kind 0 passes a String message to the progress
 * loader handler; any other kind passes a ValueAdd to the amount entry screen's split option step.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;

public final class DeferredScreenAction implements Runnable {
    public final Object target;

    public final Object value;

    public final int kind;

    public DeferredScreenAction(Object target, int kind, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // The target and value are cast by kind, so a mismatched pair throws ClassCastException
        // when the task runs.
        switch (kind) {
            case 0:
                UIUpdateAppScreen.ProgressCallback.ProgressHandler.onLoaderMessage((ProgressLoader) target,
                        (String) value);
                break;
            default:
                UIAmountEntryScreen.forwardSplitOption((UIAmountEntryScreen) target,
                        (ValueAdd) value);
                break;
        }
    }
}
