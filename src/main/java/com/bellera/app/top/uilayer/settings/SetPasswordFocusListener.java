/*
 * Sends focus changes of SetPasswordActivity's password fields to the matching static handler.
 * Selector 0 picks the new-password handler and any other value the re-entered-password handler,
 * each receiving the view and the focus flag.
 */
package com.bellera.app.top.uilayer.settings;

import android.view.View;

public final class SetPasswordFocusListener implements View.OnFocusChangeListener {
    public final int selector;
    public final SetPasswordActivity activity;

    public SetPasswordFocusListener(SetPasswordActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.selector) {
            case 0:
                SetPasswordActivity.handleNewPassFocus(activity, view, hasFocus);
                break;
            default:
                SetPasswordActivity.handleRePassFocus(activity, view, hasFocus);
        }
    }
}
