/*
 * Holds the tpn, merchant key and device unique id given to its constructor, and exposes no
 * getters or setters.
 */
package com.bellera.app.top.uilayer.sdk;

public class CheckRegister {

    private String tpn;
    private String merchantKey;
    private String deviceUniqueId;

    public CheckRegister(String tpn, String merchantKey, String deviceUniqueId) {
        this.tpn = tpn;
        this.merchantKey = merchantKey;
        this.deviceUniqueId = deviceUniqueId;
    }
}
