package com.bellera.app.top.business.models;

/**
 * The scheduled auto-settlement task: its time, state and retries (table AutoSettlementInfo).
 */
public class AutoSettlementInfo {
    public int id;
    public String taskId;
    public String taskHour;
    public String taskMint;
    public String taskSec;
    public boolean isScheduled;
    public boolean readyToFire;
    public boolean Fired;
    public int retryCount;
    public String retryMint;
    public String status;

    public void setTaskID(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskHour() {
        return taskHour;
    }

    public void setTaskHour(String taskHour) {
        this.taskHour = taskHour;
    }

    public String getTaskMint() {
        return taskMint;
    }

    public void setTaskMint(String taskMint) {
        this.taskMint = taskMint;
    }

    public String getTaskSec() {
        return taskSec;
    }

    public void setTaskSec(String taskSec) {
        this.taskSec = taskSec;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setScheduled(boolean isScheduled) {
        this.isScheduled = isScheduled;
    }

    public boolean isReadyToFire() {
        return readyToFire;
    }

    public void setReadyToFire(boolean readyToFire) {
        this.readyToFire = readyToFire;
    }

    public void setFired(boolean Fired) {
        this.Fired = Fired;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getRetryMint() {
        return retryMint;
    }

    public void setRetryMint(String retryMint) {
        this.retryMint = retryMint;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
