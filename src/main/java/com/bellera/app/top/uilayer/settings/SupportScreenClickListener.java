/*
 * Turns each click on UISupportScreen into a call on one of its static entry points, chosen by the
 * selector that UISupportScreen.setClickListeners passes in. Selector 0 closes the screen, 1 and 2
 * hide and show the contact sheet, and 3 to 6 open call-me-back, demo videos, the network screen
 * and the remote-support app. Any other value starts hardware diagnosis. The numbers must agree
 * between the two classes, or clicks reach the wrong action.
 */
package com.bellera.app.top.uilayer.settings;

import android.view.View;

public final class SupportScreenClickListener implements View.OnClickListener {
    public final int selector;

    public final UISupportScreen activity;

    public SupportScreenClickListener(UISupportScreen activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (this.selector) {
            case 0:
                UISupportScreen.closeScreen(activity, v);
                break;
            case 1:
                UISupportScreen.hideContactUsSheet(activity, v);
                break;
            case 2:
                UISupportScreen.showContactUsSheet(activity, v);
                break;
            case 3:
                UISupportScreen.openCallMeBackScreen(activity, v);
                break;
            case 4:
                UISupportScreen.openDemoVideos(activity, v);
                break;
            case 5:
                UISupportScreen.openNetworkScreen(activity, v);
                break;
            case 6:
                UISupportScreen.launchAnyDesk(activity, v);
                break;
            default:
            UISupportScreen.hardwareDiagnosisClick(activity, v);
        }
    }
}
