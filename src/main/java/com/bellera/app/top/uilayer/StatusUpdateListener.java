/*
 * Forwards a status request's data and a communication status to the update screen, tagging both
 * with the name fixed at construction.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;

public final class StatusUpdateListener implements StatusUpdateInterface, CommunicationListener {
    public final UIUpdateAppScreen screen;
    public final String name;

    public StatusUpdateListener(UIUpdateAppScreen screen, String name) {
        this.screen = screen;
        this.name = name;
    }

    @Override
    public void getData(final Object data) {
        UIUpdateAppScreen.updateStatusRequested(screen, name, data);
    }

    @Override
    public void communicationStatus(Boolean status) {
        UIUpdateAppScreen.failurePopUpConfirmed(screen, name, status);
    }
}
