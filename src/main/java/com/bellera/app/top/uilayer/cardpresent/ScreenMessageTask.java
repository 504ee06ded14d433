/*
 * Runnable that pairs a UICardPresentScreen with a message string and an action number, and passes
 * the message to the static handler the number selects.
 */
package com.bellera.app.top.uilayer.cardpresent;

public final class ScreenMessageTask implements Runnable {
    public final int action;
    public final UICardPresentScreen screen;
    public final String message;

    public ScreenMessageTask(UICardPresentScreen screen, String message, int action) {
        this.action = action;
        this.screen = screen;
        this.message = message;
    }

    @Override
    public final void run() {
        // 0 retries after an SSL error, 1 opens the decline page and 2 reports a failed POS
        // service check. Any other value goes to invokeScreenMessageDefault.
        switch (this.action) {
            case 0:
                UICardPresentScreen.onSslErrorRetry(this.screen, this.message);
                return;
            case 1:
                UICardPresentScreen.invokeIntentToDeclinePage(this.screen, this.message);
                return;
            case 2:
                UICardPresentScreen.invokeOnPosServiceCheckFailed(this.screen, this.message);
                return;
            default:
                UICardPresentScreen.invokeScreenMessageDefault(this.screen, this.message);
        }
    }
}
