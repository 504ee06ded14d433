/*
 * Sends focus changes of the two password fields in ResetPasswordActivity to their handlers.
 * Selector 0 targets the new-password handler and any other value the re-entered-password handler;
 * each gets the view and whether it gained or lost focus.
 */
package com.bellera.app.top.uilayer.settings;

import android.view.View;

public final class ResetPasswordFocusListener implements View.OnFocusChangeListener {
    public final int selector;
    public final ResetPasswordActivity activity;

    public ResetPasswordFocusListener(ResetPasswordActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        switch (this.selector) {
            case 0:
                ResetPasswordActivity.handleNewPassFocusChange(activity, view, hasFocus);
                break;
            default:
                ResetPasswordActivity.handleRePassFocusChange(activity, view, hasFocus);
        }
    }
}
