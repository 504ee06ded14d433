/*
 * Routes clicks on SendLinkFragment's four close icons to the matching static clear method, picked
 * by the index fixed at construction.
 */
package com.bellera.app.top.uilayer.send_link.fragments;

import android.view.View;

public final class SendLinkClickListener implements View.OnClickListener {
    public final int closeButtonIndex;
    public final SendLinkFragment fragment;

    public SendLinkClickListener(SendLinkFragment fragment, int closeButtonIndex) {
        this.closeButtonIndex = closeButtonIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 clears the phone number, 1 the e-mail and 2 the reference; any other value, such
        // as the 3 used for the description icon, clears the description.
        switch (this.closeButtonIndex) {
            case 0:
                SendLinkFragment.clearPhoneNumberText(this.fragment, view);
                break;
            case 1:
                SendLinkFragment.clearEmailText(this.fragment, view);
                break;
            case 2:
                SendLinkFragment.clearReferenceText(this.fragment, view);
                break;
            default:
                SendLinkFragment.clearDescriptionText(this.fragment, view);
                break;
        }
    }
}
