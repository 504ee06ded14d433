package com.bellera.app.top.business.models;

/**
 * Body of the app-update discovery call: which device and build asks.
 */
public class UpgradeAppRequest {
    private String tpn;
    private boolean pinPad;
    private String serialNumber;
    private String manufacturerId;
    private String deviceModelId;
    private String applicationSignatureId;
    private int buildNumber;
    private boolean applicationDownload;

    public void setTpn(String tpn) {
        this.tpn = tpn;
    }

    public void setPinPad(boolean pinPad) {
        this.pinPad = pinPad;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public void setDeviceModelId(String deviceModelId) {
        this.deviceModelId = deviceModelId;
    }

    public void setApplicationSignatureId(String applicationSignatureId) {
        this.applicationSignatureId = applicationSignatureId;
    }

    public void setBuildNumber(int buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setApplicationDownload(boolean applicationDownload) {
        this.applicationDownload = applicationDownload;
    }
}
