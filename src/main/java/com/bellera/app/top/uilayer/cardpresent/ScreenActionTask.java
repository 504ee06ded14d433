/*
 * Runnable that carries a UICardPresentScreen and an action number. When run, it calls the one
 * static UICardPresentScreen handler that number selects, so screen steps can be posted to the UI
 * thread without a separate class for each. The mapping is fixed in run: 0 through 10 each name a
 * handler, and any other value restores the tap UI.
 */
package com.bellera.app.top.uilayer.cardpresent;

public final class ScreenActionTask implements Runnable {
    public final int action;
    public final UICardPresentScreen screen;

    public ScreenActionTask(UICardPresentScreen screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void run() {
        // The numbers are not named constants, and an unlisted number runs invokeRestoreTapUi
        // rather than failing. Changing a case changes what that number does for every caller that
        // posts it.
        switch (this.action) {
            case 0:
                UICardPresentScreen.dispatchSslRetryCallback(this.screen);
                return;
            case 1:
                // Case 1 calls invokeRestoreTapUiLambda, which is a different method from the
                // default's invokeRestoreTapUi.
                UICardPresentScreen.invokeRestoreTapUiLambda(this.screen);
                return;
            case 2:
                UICardPresentScreen.invokePostedUiAction(this.screen);
                return;
            case 3:
                UICardPresentScreen.invokeQueuedUiAction(this.screen);
                return;
            case 4:
                UICardPresentScreen.forwardShowSuccessLayout(this.screen);
                return;
            case 5:
                UICardPresentScreen.dispatchPostEnsureTxnOptionsCallback(this.screen);
                return;
            case 6:
                UICardPresentScreen.invokeOpenCustomerCopyScreen(this.screen);
                return;
            case 7:
                UICardPresentScreen.invokeOpenSignScreen(this.screen);
                return;
            case 8:
                UICardPresentScreen.invokeBindTxnOptionsLambda(this.screen);
                return;
            case 9:
                UICardPresentScreen.invokeShowOnReadyForTap(this.screen);
                return;
            case 10:
                UICardPresentScreen.invokeOpenDeclineScreen(this.screen);
                return;
            default:
                UICardPresentScreen.invokeRestoreTapUi(this.screen);
        }
    }
}
