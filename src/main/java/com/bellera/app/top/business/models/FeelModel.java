/*
 * Holds a name and two flags for one selectable item; getFeelIcon, setFeelIcon and the
 * constructor's feelIcon argument all read or write the isBold field.
 */
package com.bellera.app.top.business.models;

public class FeelModel {
    String feelName;
    boolean isBold;
    boolean isSelected;
    public FeelModel(boolean feelIcon, String feelName,boolean isSelected){
        this.isBold = feelIcon;
        this.feelName = feelName;
        this.isSelected = isSelected;
    }

    public boolean getFeelIcon() {
        return isBold;
    }

    public String getFeelName() {
        return feelName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFeelIcon(boolean feelIcon) {
        this.isBold = feelIcon;
    }

    public void setFeelName(String feelName) {
        this.feelName = feelName;
    }

    /**
     * Changes only this instance; the constructor argument gives the starting state.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
