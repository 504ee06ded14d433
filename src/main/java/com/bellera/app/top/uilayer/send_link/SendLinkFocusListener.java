/*
 * Focus listener for four send-link input fields. The action number chosen at construction selects
 * which static SendLinkActivity handler gets the view, the focus state and the stored Animation.
 */
package com.bellera.app.top.uilayer.send_link;

import android.view.View;
import android.view.animation.Animation;

public final class SendLinkFocusListener implements View.OnFocusChangeListener {

    public final int action;
    public final SendLinkActivity activity;
    /**
     * Passed unchanged on every focus change, so listeners built with one shared Animation all
     * hand over that same object.
     */
    public final Animation animation;

    public SendLinkFocusListener(SendLinkActivity sendLinkActivity, Animation animation, int action) {
        this.action = action;
        this.activity = sendLinkActivity;
        this.animation = animation;
    }

    @Override

    public final void onFocusChange(View view, boolean hasFocus) {
        // 0 is phone, 1 email and 2 reference; any other value is treated as the description
        // field.
        switch (this.action) {
            case 0:
                SendLinkActivity.onPhoneFocusChange(this.activity, this.animation, view, hasFocus);
                return;
            case 1:
                SendLinkActivity.onEmailFocusChange(this.activity, this.animation, view, hasFocus);
                return;
            case 2:
                SendLinkActivity.onReferenceFocusChange(this.activity, this.animation, view, hasFocus);
                return;
            default:
                SendLinkActivity.onDescriptionFocusChange(this.activity, this.animation, view, hasFocus);
                return;
        }
    }
}
