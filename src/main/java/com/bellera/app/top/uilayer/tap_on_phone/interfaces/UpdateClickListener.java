/*
 * Callbacks for update-prompt choices and parameter-download results, failures carrying a code and
 * message.
 */
package com.bellera.app.top.uilayer.tap_on_phone.interfaces;

public interface UpdateClickListener {
    void onUpdateClicked();

    void onDismissClicked();

    void onNothingRequired();
    void onParamDownloadSuccess();
    void onParamDownloadFailed(String errorCode, String errorMessage);
}
