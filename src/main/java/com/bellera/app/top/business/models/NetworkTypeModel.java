/*
 * Carries one network-type entry: a colour code, an icon value, a title and two flags for device
 * support and selection. The constructor fills every field at once, and the setters replace single
 * values later; nothing checks or links the two flags.
 */
package com.bellera.app.top.business.models;

public class NetworkTypeModel {
    /**
     * Plain ints stored as passed; this class does not interpret them.
     */
    int colorCode,icon;
    String title;
    boolean isDeviceSupport,isSelected;

    public NetworkTypeModel(int colorCode,int icon,String title,boolean isDeviceSupport,boolean isSelected) {
        this.colorCode = colorCode;
        this.icon = icon;
        this.title = title;
        this.isDeviceSupport = isDeviceSupport;
        this.isSelected = isSelected;
    }


    public int getColorCode() {
        return colorCode;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDeviceSupport() {
        return isDeviceSupport;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public void setDeviceSupport(boolean deviceSupport) {
        isDeviceSupport = deviceSupport;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
