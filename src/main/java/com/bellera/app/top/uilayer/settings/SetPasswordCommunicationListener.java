/*
 * Relays a Boolean result from a communication callback to SetPasswordActivity. Selector 0 sends
 * it to the success-dialog handler and any other selector to the failure-popup handler. The
 * Boolean object is passed on as received, null included.
 */
package com.bellera.app.top.uilayer.settings;

import com.bellera.app.top.uilayer.interfaces.CommunicationListener;

public final class SetPasswordCommunicationListener implements CommunicationListener {
    public final int selector;
    public final SetPasswordActivity activity;

    public SetPasswordCommunicationListener(SetPasswordActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void communicationStatus(Boolean status) {
        switch (this.selector) {
            case 0:
                SetPasswordActivity.handleSuccessDialogResult(activity, status);
                break;
            default:
                SetPasswordActivity.handleFailurePopUpResult(activity, status);
        }
    }
}
