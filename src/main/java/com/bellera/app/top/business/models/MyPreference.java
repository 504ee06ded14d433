/*
 * Holds one preference record: two beep switches, a menu password and a flag for whether that
 * password was reset. It exposes getters and setters over public fields, so callers can also write
 * the fields directly and the accessors enforce nothing.
 */
package com.bellera.app.top.business.models;

public class MyPreference {
    /**
     * Starts at 1, so a new instance already carries that id before setId is called.
     */
    public int id = 1;
    public Boolean keyboardBeep, transactionBeep;
    public String menuPassword;
    public boolean isMenuPasswordReset;

    public int getId() {
        return id;
    }

    public Boolean getKeyboardBeep() {
        return keyboardBeep;
    }

    public String getMenuPassword() {
        return menuPassword;
    }

    public Boolean getTransactionBeep() {
        return transactionBeep;
    }

    public boolean isMenuPasswordReset() {return isMenuPasswordReset; }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyboardBeep(Boolean keyboardBeep) {
        this.keyboardBeep = keyboardBeep;
    }

    public void setMenuPassword(String menuPassword) {
        this.menuPassword = menuPassword;
    }

    public void setTransactionBeep(Boolean transactionBeep) {
        this.transactionBeep = transactionBeep;
    }

    public void setMenuPasswordReset(boolean menuPasswordReset) {
        isMenuPasswordReset = menuPasswordReset;
    }
}
