/*
 * CommunicationListener that hands the stored ProgressLoader and the reported status to a static
 * PinPadConnectScreen handler: kind 0 selects the finish variant, any other kind the result
 * variant.
 */
package com.bellera.app.top.uilayer.pinpad;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;

public final class PinPadStatusListener implements CommunicationListener {
    public final ProgressLoader loader;
    public final int kind;
    public PinPadStatusListener(ProgressLoader loader, int kind) {
        this.loader = loader; this.kind = kind;
    }

    @Override
    public final void communicationStatus(Boolean status) {
        switch (kind) {
            case 0: PinPadConnectScreen.dismissLoaderOnFinish(loader, status); break;
            default: PinPadConnectScreen.dismissLoaderOnResult(loader, status);
        }
    }
}
