package com.bellera.app.top.uilayer.cardpresent;

/**
 * The target type must match kind: 0 needs UICardPresentScreen$10, 1 needs UICardPresentScreen$25,
 * and any other value needs UICardPresentScreen$5. A mismatch throws ClassCastException when the
 * task runs.
 */
public final class ScreenStepTask implements Runnable {
    public final int kind;
    public final Object target;

    public ScreenStepTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                UICardPresentScreen$10.invokeTapFailedUi((UICardPresentScreen$10) target);
                break;
            case 1:
                UICardPresentScreen$25.invokeShowSuccessLayout((UICardPresentScreen$25) target);
                break;
            default:
                UICardPresentScreen$5.invokeCheckPosSuccessUi((UICardPresentScreen$5) target);
                break;
        }
    }
}
