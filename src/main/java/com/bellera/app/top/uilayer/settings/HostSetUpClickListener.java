/*
 * Routes every click on HostSetUpActivity through one listener class. The selector given at
 * construction picks a static handler, which receives the activity and the clicked view. Selectors
 * 0 to 5 clear, in this order, the transaction URL, transaction port, stream URL, stream port,
 * portal URL and portal port fields, and 6 goes back.
 */
package com.bellera.app.top.uilayer.settings;

import android.view.View;

public final class HostSetUpClickListener implements View.OnClickListener {
    public final int selector;
    public final HostSetUpActivity activity;

    public HostSetUpClickListener(HostSetUpActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (this.selector) {
            case 0:
                HostSetUpActivity.clearTxnUrlText(activity, v);
                break;
            case 1:
                HostSetUpActivity.clearTxnPortText(activity, v);
                break;
            case 2:
                HostSetUpActivity.clearStreamUrlText(activity, v);
                break;
            case 3:
                HostSetUpActivity.clearStreamPortText(activity, v);
                break;
            case 4:
                HostSetUpActivity.clearPortalUrlText(activity, v);
                break;
            case 5:
                HostSetUpActivity.clearPortalPortText(activity, v);
                break;
            case 6:
                HostSetUpActivity.onBackClicked(activity, v);
                break;
            // Any selector outside 0 to 6 lands here, negatives included, so 7 is not the only
            // value that means next.
            default:
                HostSetUpActivity.onNextClicked(activity, v);
        }
    }
}
