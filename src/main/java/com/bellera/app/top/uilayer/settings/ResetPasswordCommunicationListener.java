/*
 * Relays a Boolean result from a communication callback to ResetPasswordActivity. Selector 0 sends
 * it to the success-dialog handler and any other selector to the failure-popup handler. The
 * Boolean object is passed on as received, null included.
 */
package com.bellera.app.top.uilayer.settings;

import com.bellera.app.top.uilayer.interfaces.CommunicationListener;

public final class ResetPasswordCommunicationListener implements CommunicationListener {
    public final int selector;
    public final ResetPasswordActivity activity;

    public ResetPasswordCommunicationListener(ResetPasswordActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void communicationStatus(Boolean status) {
        switch (this.selector) {
            case 0:
                ResetPasswordActivity.handleSuccessDialogResult(activity, status);
                break;
            default:
                ResetPasswordActivity.handleFailurePopUpResult(activity, status);
        }
    }
}
