package com.bellera.app.top.uilayer.cardpresent;

/**
 * Runs on the UI thread with a dialog or decline message
 * for the host response listener.
 */
public final class DialogMessageTask implements Runnable {

    public final UICardPresentScreen$8 target;
    public final String message;
    public final int action;

    public DialogMessageTask(UICardPresentScreen$8 target, String message, int action) {
        this.action = action;
        this.target = target;
        this.message = message;
    }

    @Override
    public final void run() {
        // UICardPresentScreen$8 posts 0 for a dialog and 1 for a decline. Any value other than 0
        // leads to the decline page.
        switch (action) {
            case 0:
                UICardPresentScreen$8.runShowDialog(target, message);
                break;
            default:
                UICardPresentScreen$8.runDeclineMessage(target, message);
                break;
        }
    }
}
