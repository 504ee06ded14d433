/*
 * Runnable that calls one of three static CardPresentWalletStatusTask handlers on its target,
 * chosen by an action number fixed at construction.
 */
package com.bellera.app.top.uilayer.cardpresent;

public final class InnerScreenTask implements Runnable {
    public final int action;
    public final CardPresentWalletStatusTask target;

    public InnerScreenTask(CardPresentWalletStatusTask target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
            // Action 0 updates the amount view and 1 closes page one. Any other value, not only 2,
            // closes page two.
            switch (this.action) {
                case 0:
                    CardPresentWalletStatusTask.invokeUpdateAmountView(this.target);
                    return;
                case 1:
                    CardPresentWalletStatusTask.invokeClosePageOne(this.target);
                    return;
                default:
                    CardPresentWalletStatusTask.invokeClosePageTwo(this.target);
                    return;
            }
    }
}
