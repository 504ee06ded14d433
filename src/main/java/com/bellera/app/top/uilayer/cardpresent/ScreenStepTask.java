package com.bellera.app.top.uilayer.cardpresent;

/**
 * The target type must match kind: 0 needs CardPresentReceiptProcessingRunnable, 1 needs
 * CardPresentSuccessLayoutTimerTask, and any other value needs CardPresentPosCheckListener. A
 * mismatch throws ClassCastException when the task runs.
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
                CardPresentReceiptProcessingRunnable.invokeTapFailedUi((CardPresentReceiptProcessingRunnable) target);
                break;
            case 1:
                CardPresentSuccessLayoutTimerTask.invokeShowSuccessLayout((CardPresentSuccessLayoutTimerTask) target);
                break;
            default:
                CardPresentPosCheckListener.invokeCheckPosSuccessUi((CardPresentPosCheckListener) target);
                break;
        }
    }
}
