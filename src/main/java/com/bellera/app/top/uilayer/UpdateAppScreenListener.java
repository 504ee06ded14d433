/*
 * Single adapter for six callback interfaces used by the update screen; it forwards each callback
 * to a static handler on UIUpdateAppScreen together with the screen. Only communicationStatus
 * looks at kind. The other five callbacks go to the same handler whatever kind was given, so one
 * class can stand in for any of these listeners.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.business.webservice.DownloadListener;
import com.bellera.app.top.uilayer.Asos.AsosRequestCallBack;
import com.bellera.app.top.uilayer.createstorage.StorageFileListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.splash.SplashCallBack;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.AppInstallListener;

import java.io.File;

public final class UpdateAppScreenListener implements
        CommunicationListener,
        AppInstallListener,
        AsosRequestCallBack,
        SplashCallBack,
        DownloadListener,
        StorageFileListener {

    /**
     * Chooses among the three dialog-result handlers in communicationStatus; every other callback
     * ignores it.
     */
    public final int kind;

    public final UIUpdateAppScreen screen;

    public UpdateAppScreenListener(UIUpdateAppScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void communicationStatus(Boolean status) {
        // Kinds 0 and 3 have their own handlers. Every other value goes to
        // paramUpdateConfirmed.
        switch (kind) {
            case 0:
                UIUpdateAppScreen.errorDialogDismissed(screen, status);
                break;
            case 3:
                UIUpdateAppScreen.pinpadPromptDismissed(screen, status);
                break;
            default:
                UIUpdateAppScreen.paramUpdateConfirmed(screen, status);
                break;
        }
    }

    @Override
    public void getData(final Object data) {
        // Data from this callback is handled as the result of the network mode check.
        UIUpdateAppScreen.networkModeChecked(screen, data);
    }

    @Override
    public void getFileLocation(File reportFile, String fileLocation) {
        UIUpdateAppScreen.apkFileStored(screen, reportFile, fileLocation);
    }

    @Override
    public void getStatus(Object status) {
        UIUpdateAppScreen.tpnPasswordSet(screen, status);
    }

    /**
     * Download progress is passed through as given; no range check is made here.
     */
    @Override
    public void onAttachmentDownloadUpdate(int percent) {
        UIUpdateAppScreen.onPercentageReceived(screen, percent);
    }

    @Override
    public void onInstallFailed() {
        UIUpdateAppScreen.showStorageError(screen);
    }
}
