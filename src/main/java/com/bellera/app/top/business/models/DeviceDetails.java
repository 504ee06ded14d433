package com.bellera.app.top.business.models;

/**
 * The device row of table DeviceDetails (one row, id 1): names, serial number, build number and
 * whether a printer is present, as read from the device at start.
 */
public class DeviceDetails {
    public int id = 1;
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

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceManufacturerSHORT() {
        return deviceManufacturerSHORT;
    }

    public void setDeviceManufacturerSHORT(String deviceManufacturerSHORT) {
        this.deviceManufacturerSHORT = deviceManufacturerSHORT;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public String getDeviceModelSHORT() {
        return deviceModelSHORT;
    }

    public void setDeviceModelSHORT(String deviceModelSHORT) {
        this.deviceModelSHORT = deviceModelSHORT;
    }

    public String getDeviceSerialNum() {
        return deviceSerialNum;
    }

    public void setDeviceSerialNum(String deviceSerialNum) {
        this.deviceSerialNum = deviceSerialNum;
    }

    public String getDeviceAndroidOsVersion() {
        return deviceAndroidOsVersion;
    }

    public void setDeviceAndroidOsVersion(String deviceAndroidOsVersion) {
        this.deviceAndroidOsVersion = deviceAndroidOsVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public boolean isPrinterPresent() {
        return isPrinterPresent;
    }

    public void setPrinterPresent(boolean isPrinterPresent) {
        this.isPrinterPresent = isPrinterPresent;
    }
}
