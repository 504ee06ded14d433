/*
 * Holds one snapshot of Wi-Fi connection details as plain fields with getters and setters and no
 * logic. The fields are package-private, so classes in this package can also write them directly,
 * skipping the setters.
 */
package com.bellera.app.top.business.models;

public class WifiModel {

    /**
     * The int ip and the String ipAddress are set separately; changing one never updates the
     * other, so they can disagree.
     */
    int ip;
    int rssi;
    int signalLevel;

    String ipAddress;
    String gatewayIP;
    String signalStrengthSuffix;
    String ssID;
    /**
     * Defaults to 0 when never set, as do rssi and signalLevel.
     */
    int networkSpeed;

    public String getGatewayIP() {
        return gatewayIP;
    }

    public int getIp() {
        return ip;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getNetworkSpeed() {
        return networkSpeed;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public String getSignalStrengthSuffix() {
        return signalStrengthSuffix;
    }

    public String getSsID() {
        return ssID;
    }

    public void setGatewayIP(String gatewayIP) {
        this.gatewayIP = gatewayIP;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setNetworkSpeed(int networkSpeed) {
        this.networkSpeed = networkSpeed;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setSignalStrengthSuffix(String signalStrengthSuffix) {
        this.signalStrengthSuffix = signalStrengthSuffix;
    }

    public void setSsID(String ssID) {
        this.ssID = ssID;
    }

}
