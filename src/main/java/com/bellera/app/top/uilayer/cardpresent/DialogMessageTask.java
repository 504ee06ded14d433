package com.bellera.app.top.uilayer.cardpresent;

/**
 * Runs on the UI thread with a dialog or decline message
 * for the host response listener.
 */
public final class DialogMessageTask implements Runnable {

    public final CardPresentHostResponseListener target;
    public final String message;
    public final int action;

    public DialogMessageTask(CardPresentHostResponseListener target, String message, int action) {
        this.action = action;
        this.target = target;
        this.message = message;
    }

    @Override
    public final void run() {
        // CardPresentHostResponseListener posts 0 for a dialog and 1 for a decline. Any value other
        // than 0 leads to the decline page.
        switch (action) {
            case 0:
                CardPresentHostResponseListener.runShowDialog(target, message);
                break;
            default:
                CardPresentHostResponseListener.runDeclineMessage(target, message);
                break;
        }
    }
}
