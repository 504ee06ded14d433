package com.bellera.app.top.business.models;

/**
 * The logs of one tracked transaction flow.
 */
public class AppTrack {
    public int id;
    public String logId;
    public String eventType;
    public String flowLogs;
    public String systemLogs;
    public String logCat;
    public String createdDateAndTime;
    public String updatedDateAndTime;
    public String status;
    public String txnId;

    public int getId() {
        return id;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getFlowLogs() {
        return flowLogs;
    }

    public void setFlowLogs(String flowLogs) {
        this.flowLogs = flowLogs;
    }

    public String getSystemLogs() {
        return systemLogs;
    }

    public void setSystemLogs(String systemLogs) {
        this.systemLogs = systemLogs;
    }

    public String getLogCat() {
        return logCat;
    }

    public void setLogCat(String logCat) {
        this.logCat = logCat;
    }

    public String getCreatedDateAndTime() {
        return createdDateAndTime;
    }

    public void setCreatedDateAndTime(String createdDateAndTime) {
        this.createdDateAndTime = createdDateAndTime;
    }

    public String getUpdatedDateAndTime() {
        return updatedDateAndTime;
    }

    public void setUpdatedDateAndTime(String updatedDateAndTime) {
        this.updatedDateAndTime = updatedDateAndTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }
}
