package com.bellera.app.top.uilayer.cardpresent;

/**
 * Action 0 updates the amount view. Action 1 runs the first close handler, and any other value
 * runs the second.
 */
public final class InnerScreenTask implements Runnable {
    public final int action;
    public final UICardPresentScreen$32$1 target;

    public InnerScreenTask(UICardPresentScreen$32$1 target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
            switch (this.action) {
                case 0:
                    UICardPresentScreen$32$1.invokeUpdateAmountView(this.target);
                    return;
                case 1:
                    UICardPresentScreen$32$1.invokeClosePageOne(this.target);
                    return;
                default:
                    UICardPresentScreen$32$1.invokeClosePageTwo(this.target);
                    return;
            }
    }
}
