package com.bellera.app.top.business.models;

/**
 * Answer of the app-update discovery call.
 */
public class UpdgradeAppResponse {
    private String message;
    private UpgradeApp data;

    public String getMessage() {
        return message;
    }

    public UpgradeApp getData() {
        return data;
    }
}
