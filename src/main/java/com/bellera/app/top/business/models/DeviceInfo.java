package com.bellera.app.top.business.models;

/**
 * Device part of a transaction's details: TPN, model, serial number and app build.
 */
public class DeviceInfo {
    private String TPNNumber;
    private String deviceModel;
    private String hardwareSerialNumber;
    private String appBuildNumber;

    public String getTPNNumber() {
        return TPNNumber;
    }

    public void setTPNNumber(String TPNNumber) {
        this.TPNNumber = TPNNumber;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getHardwareSerialNumber() {
        return hardwareSerialNumber;
    }

    public void setHardwareSerialNumber(String hardwareSerialNumber) {
        this.hardwareSerialNumber = hardwareSerialNumber;
    }

    public String getAppBuildNumber() {
        return appBuildNumber;
    }

    public void setAppBuildNumber(String appBuildNumber) {
        this.appBuildNumber = appBuildNumber;
    }
}
