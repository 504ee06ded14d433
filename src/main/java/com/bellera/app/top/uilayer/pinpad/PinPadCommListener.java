/*
 * CommunicationListener that routes the reported Boolean status to one of four static handlers,
 * chosen by kind, with target cast to the type that handler expects.
 */
package com.bellera.app.top.uilayer.pinpad;

import android.content.Context;

import com.bellera.app.top.uilayer.interfaces.CommunicationListener;

public final class PinPadCommListener implements CommunicationListener {
    public final int kind;
    public final Object target;
    public PinPadCommListener(int kind, Object target) {
        this.kind = kind; this.target = target;
    }

    @Override
    public final void communicationStatus(Boolean status) {
        switch (kind) {
            case 0: PinPadInfoPopupRunnable.restartScreenTimeOut((PinPadInfoPopupRunnable) target, status); break;
            case 1: PinPadPairingSuccessTimeoutHandler.runAfterSecurePair((PinPadPairingSuccessTimeoutHandler) target, status); break;
            // Kind 2 needs a Context as target rather than a screen object; a mismatched target
            // fails with ClassCastException only when a status arrives.
            case 2: PinPadConnectScreen.restartAppCallback((Context) target, status); break;
            default: PinPadConnectScreen.onErrorDialogTimeout((PinPadConnectScreen) target, status);
        }
    }
}
