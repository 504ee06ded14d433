/*
 * Holds one download task together with the context and DAO that its timeout and cancel handlers
 * need for their log reports, and forwards each dialog event to it.
 */
package com.bellera.app.top.uilayer.isoLogo;

import android.content.Context;

import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.LogoCancelListener;
import com.bellera.app.top.utility.local_db.DAO;

// Forwards dialog timeout and close events to the running logo download.
public final class ImageDownloadListener implements CommunicationListener, LogoCancelListener {
    public final DownloadImageFromUrl url;
    public final Context context;
    public final DAO dao;

    public ImageDownloadListener(DownloadImageFromUrl downloadImageFromUrl, Context context, DAO dao) {
        this.url = downloadImageFromUrl;
        this.context = context;
        this.dao = dao;
    }

    /**
     * The status flag is handed to onTimeout, which cancels whatever its value.
     */
    @Override
    public void communicationStatus(Boolean status) {
        url.onTimeout(context, dao, status);
    }

    @Override
    public void onCloseClick() {
        url.onUserCancel(context, dao);
    }
}
