package com.bellera.app.top.business.models;

/**
 * The update found by the discovery call: where the new APK can be downloaded.
 */
public class UpgradeApp {
    private String tempFilelocation;

    public String getTempFilelocation() {
        return tempFilelocation;
    }
}
