/*
 * Receives download progress as a percent through ProgressResponseBody, wired in by AppClient.
 */
package com.bellera.app.top.business.webservice;

public interface DownloadListener {
    void onAttachmentDownloadUpdate(int percent);
}
