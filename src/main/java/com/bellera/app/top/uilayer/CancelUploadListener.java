/*
 * Bridges two callbacks from an app download to static handlers on the update screen and passes
 * the in-flight retrofit Call with each. A close click goes to downloadCancelledByUser; a
 * communication status goes to downloadTimeLimitExceeded together with the status.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.UploadAppCancelListener;

import retrofit2.Call;

public final class CancelUploadListener implements UploadAppCancelListener, CommunicationListener {
    public final UIUpdateAppScreen screen;
    public final Call call;

    public CancelUploadListener(UIUpdateAppScreen screen, Call call) {
        this.screen = screen;
        this.call = call;
    }

    @Override
    public void onCloseClick() {
        UIUpdateAppScreen.downloadCancelledByUser(screen, call);
    }

    @Override
    public void communicationStatus(Boolean status) {
        UIUpdateAppScreen.downloadTimeLimitExceeded(screen, call, status);
    }
}
