package com.bellera.app.top.business.models;

/**
 * The terminal's hardware identity, one row of table DeviceDetails (id supplied by the caller).
 */
public class DeviceDetails {
    public int id;
    public String deviceManufacturer;
    public String deviceManufacturerSHORT;
    public String deviceModelName;
    public String deviceSubModel;
    public String deviceModelSHORT;
    public String deviceSerialNum;
    public int devPrinterName;
    public String deviceAndroidOsVersion;
    public String buildNumber;
    public boolean isPrinterPresent;

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public String getDeviceSerialNum() {
        return deviceSerialNum;
    }

    public String getDeviceManufacturerSHORT() {
        return deviceManufacturerSHORT;
    }

    public String getDeviceModelSHORT() {
        return deviceModelSHORT;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getDeviceAndroidOsVersion() {
        return deviceAndroidOsVersion;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public boolean isPrinterPresent() {
        return isPrinterPresent;
    }

    public void setDeviceSerialNum(String deviceSerialNum) {
        this.deviceSerialNum = deviceSerialNum;
    }

    public void setDeviceManufacturerSHORT(String deviceManufacturerSHORT) {
        this.deviceManufacturerSHORT = deviceManufacturerSHORT;
    }

    public void setDeviceModelSHORT(String deviceModelSHORT) {
        this.deviceModelSHORT = deviceModelSHORT;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setPrinterPresent(boolean isPrinterPresent) {
        this.isPrinterPresent = isPrinterPresent;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public void setDeviceAndroidOsVersion(String deviceAndroidOsVersion) {
        this.deviceAndroidOsVersion = deviceAndroidOsVersion;
    }
}
