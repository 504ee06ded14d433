/*
 * Holds one gift menu entry: a display name, a mode string, a colour value and an auth-ID flag,
 * each mutable through setters. GiftMenuListAdapter reads the name and colour, and listeners
 * receive the whole object on tap.
 */
package com.bellera.app.top.uilayer.gift;

public class MenuListObject {
    private String name ;
    private String modeNameOfChoice;
    /**
     * An int colour passed as-is to setTextColor and setBackgroundColor by the adapter.
     */
    private int colorCode;
    private boolean authIDEnabled;

    public MenuListObject(String itemName, String modeNameOfChoice, int colorCode,boolean authIDEnabled) {
        this.name = itemName;
        this.modeNameOfChoice = modeNameOfChoice;
        this.colorCode = colorCode;
        this.authIDEnabled = authIDEnabled;
    }

    public boolean getAuthIDEnabled() {
        return authIDEnabled;
    }

    public int getColorCode() {
        return colorCode;
    }

    public String getModeNameOfChoice() {
        return modeNameOfChoice;
    }

    public String getName() {
        return name;
    }

    public void setAuthIDEnabled(boolean authIDEnabled) {
        this.authIDEnabled = authIDEnabled;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public void setModeNameOfChoice(String modeNameOfChoice) {
        this.modeNameOfChoice = modeNameOfChoice;
    }

    public void setName(String name) {
        this.name = name;
    }
}
