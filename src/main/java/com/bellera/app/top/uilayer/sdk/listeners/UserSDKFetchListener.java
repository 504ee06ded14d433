/*
 * Callback: success delivers three strings; failure carries no details.
 */
package com.bellera.app.top.uilayer.sdk.listeners;

public interface UserSDKFetchListener {
    void onUserSDKFetched(String sdkVer, String userSesKey, String merchantKey);

    void onUserSDKFetchedFailed();
}
