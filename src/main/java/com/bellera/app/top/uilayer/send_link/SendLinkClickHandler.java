/*
 * One OnClickListener type serves the whole send-link screen. Each instance stores an action
 * number and, on click, calls the matching static handler on SendLinkActivity with the clicked
 * view.
 */
package com.bellera.app.top.uilayer.send_link;

import android.view.View;

public final class SendLinkClickHandler implements View.OnClickListener {

    /**
     * Fixed for the instance's life, so each button needs its own listener.
     */
    public final int action;
    public final SendLinkActivity activity;

    public SendLinkClickHandler(SendLinkActivity sendLinkActivity, int action) {
        this.action = action;
        this.activity = sendLinkActivity;
    }

    @Override

    public final void onClick(View view) {
        // 0 closes and 1 sends, 2 to 6 each clear one input field, and 7 handles the send-link
        // view; every other value, 8 included, goes to onNextClicked.
        switch (this.action) {
            case 0:
                SendLinkActivity.onCloseClicked(this.activity, view);
                return;
            case 1:
                SendLinkActivity.onSendClicked(this.activity, view);
                return;
            case 2:
                SendLinkActivity.clearCountryEdt(this.activity, view);
                return;
            case 3:
                SendLinkActivity.clearPhoneEdt(this.activity, view);
                return;
            case 4:
                SendLinkActivity.clearEmailEdt(this.activity, view);
                return;
            case 5:
                SendLinkActivity.clearReferenceEdt(this.activity, view);
                return;
            case 6:
                SendLinkActivity.clearDescriptionEdt(this.activity, view);
                return;
            case 7:
                SendLinkActivity.onSendLinkViewClicked(this.activity, view);
                return;
            default:
                SendLinkActivity.onNextClicked(this.activity, view);
                return;
        }
    }
}
