package com.bellera.app.top.business.models;

/**
 * The auto-settlement alarm: its task id, time of day, state and retries.
 */
public class AutoSettlementInfo {
    public int id;
    public String taskId;
    public String taskHour;
    public String taskMint;
    public String taskSec;
    public boolean isScheduled;
    public boolean readyToFire;
    public boolean isFired;
    public int retryCount;
    public String retryMint;
    public String status;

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

    public void setFired(boolean isFired) {
        this.isFired = isFired;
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

    public void setTaskID(String taskId) {
        this.taskId = taskId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
