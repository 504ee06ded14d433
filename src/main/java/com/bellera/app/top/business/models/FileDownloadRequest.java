/*
 * Request body of seven string fields, mapped to and from JSON by Gson through @SerializedName,
 * with plain getters and setters around them.
 */
package com.bellera.app.top.business.models;

import com.google.gson.annotations.SerializedName;

public class FileDownloadRequest {
    /**
     * Each annotation pins the JSON key to the string given, so renaming the Java field keeps the
     * key on the wire, while editing the annotation string changes it.
     */
    @SerializedName("applicationSignatureId")
    private String applicationSignatureId;
    @SerializedName("buildNumber")
    private String buildNumber;
    @SerializedName("deviceModelId")
    private String deviceModelId;
    @SerializedName("manufacturerId")
    private String manufacturerId;
    @SerializedName("serialNumber")
    private String serialNumber;
    @SerializedName("tempFilelocation")
    private String tempFilelocation;
    @SerializedName("tpn")
    private String tpn;


    /**
     * Getters return null for fields never set or absent from parsed JSON; under Gson's default
     * settings null fields are left out when serializing.
     */
    public String getApplicationSignatureId() {
        return applicationSignatureId;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getDeviceModelId() {
        return deviceModelId;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getTempFilelocation() {
        return tempFilelocation;
    }

    public String getTpn() {
        return tpn;
    }


    public void setApplicationSignatureId(String applicationSignatureId) {
        this.applicationSignatureId = applicationSignatureId;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setDeviceModelId(String deviceModelId) {
        this.deviceModelId = deviceModelId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTempFilelocation(String tempFilelocation) {
        this.tempFilelocation = tempFilelocation;
    }

    public void setTpn(String tpn) {
        this.tpn = tpn;
    }
}
