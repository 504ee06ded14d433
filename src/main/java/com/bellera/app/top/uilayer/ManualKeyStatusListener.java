/*
 * Pairs the manual-entry screen with a code and hands each reported status object to one of two
 * static starters.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.interfaces.StatusListener;

/** Status listener that dispatches to the UIManualKeyEntry handler selected by type. */
public final class ManualKeyStatusListener implements StatusListener {

    public final int onClickType;
    public final UIManualKeyEntry base;

    public ManualKeyStatusListener(UIManualKeyEntry base, int onClickType) {
        this.onClickType = onClickType;
        this.base = base;
    }

    @Override
    public final void status(Object status) {
        // Code 0 starts the customer-copy activity, and any other code starts the signature
        // activity.
        switch (onClickType) {
            case 0:
                UIManualKeyEntry.startCustomerCopyActivity(base, status);
                break;
            default:
                UIManualKeyEntry.startSignActivity(base, status);
                break;
        }
    }
}
