/*
 * Stores a set of integer timer settings, covering screen timeout and pop-out, sleep time, the
 * card screen, settlement, and Wi-Fi configuration and download times, each behind a plain getter
 * and setter. Nothing is validated or converted, so the unit and allowed range of each value are
 * decided by the code that fills and reads this object.
 */
package com.bellera.app.top.business.models;

/**
 * Every field is private, so the accessors are the only way in. A stored 0 cannot be told apart
 * from a value that was never set.
 */
public class ScreenTimerBuffer {


    public int getAppDownloadTime() {
        return appDownloadTime;
    }

    public void setAppDownloadTime(int appDownloadTime) {
        this.appDownloadTime = appDownloadTime;
    }

    /**
     * The explicit 0 matches the default the other int fields already receive, so a new object
     * reports 0 for every timer until set.
     */
    private int appDownloadTime= 0;

    private int screenTimeOut;
    private int screenPopOut;
    private int sleepTime;
    private int cardScreenTimer;

    public int getFwConfigTimeWifi() {
        return fwConfigTimeWifi;
    }

    public void setFwConfigTimeWifi(int fwConfigTimeWifi) {
        this.fwConfigTimeWifi = fwConfigTimeWifi;
    }

    private int fwConfigTimeWifi;

    public int getWifiAutoConfigTimer() {
        return wifiAutoConfigTimer;
    }

    public void setWifiAutoConfigTimer(int wifiAutoConfigTimer) {
        this.wifiAutoConfigTimer = wifiAutoConfigTimer;
    }

    private int wifiAutoConfigTimer;

    public int getFwDownloadTimeWifi() {
        return fwDownloadTimeWifi;
    }

    public void setFwDownloadTimeWifi(int fwDownloadTimeWifi) {
        this.fwDownloadTimeWifi = fwDownloadTimeWifi;
    }

    private int fwDownloadTimeWifi;

    public int getSettlementTimeout() {
        return settlementTimeout;
    }

    public void setSettlementTimeout(int settlementTimeout) {
        this.settlementTimeout = settlementTimeout;
    }

    private int settlementTimeout;

    public int getScreenTimeOut() {
        return screenTimeOut;
    }

    public void setScreenTimeOut(int screenTimeOut) {
        this.screenTimeOut = screenTimeOut;
    }

    public int getScreenPopOut() {
        return screenPopOut;
    }

    public void setScreenPopOut(int screenPopOut) {
        this.screenPopOut = screenPopOut;
    }



    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public int getCardScreenTimer() {
        return cardScreenTimer;
    }

    public void setCardScreenTimer(int cardScreenTimer) {
        this.cardScreenTimer = cardScreenTimer;
    }
}
