/*
 * Carries an auth token and timer value set at construction, plus a qrTxnLink that stays null
 * until setQrTxnLink is called; only the link and the timer can change afterwards.
 */
package com.bellera.app.top.business.models.qr_code;

public class QRData {
    String authToken, qrTxnLink;
    int timerValue;

    public QRData(String authToken, int timerValue) {
        this.authToken = authToken;
        this.timerValue = timerValue;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getQrTxnLink() {
        return qrTxnLink;
    }

    public int getTimerValue() {
        return timerValue;
    }

    public void setQrTxnLink(String qrTxnLink) {
        this.qrTxnLink = qrTxnLink;
    }

    public void setTimerValue(int timerValue) {
        this.timerValue = timerValue;
    }
}
