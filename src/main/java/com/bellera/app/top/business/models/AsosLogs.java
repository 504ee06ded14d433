package com.bellera.app.top.business.models;

/**
 * A device alert kept until it can be sent.
 */
public class AsosLogs {
    public int id;
    public String eventType;
    public String networkDownTime;
    public String logInfo;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getNetworkDownTime() {
        return networkDownTime;
    }

    public void setNetworkDownTime(String networkDownTime) {
        this.networkDownTime = networkDownTime;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(String logInfo) {
        this.logInfo = logInfo;
    }
}
