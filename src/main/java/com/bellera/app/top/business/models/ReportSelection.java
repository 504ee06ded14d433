/*
 * Holds a titled entry with two independent flags, selected and menu-enabled, all set by the
 * constructor and changeable by setters; nothing stops an entry being selected while its menu is
 * disabled.
 */
package com.bellera.app.top.business.models;

public class ReportSelection {
    String title;
    boolean isSelected,isMenuEnabled;

    public ReportSelection(String title,boolean isSelected,boolean isMenuEnabled) {
        this.title = title;
        this.isSelected = isSelected;
        this.isMenuEnabled = isMenuEnabled;
    }
    public String getTitle() {return title;}

    public boolean isMenuEnabled() {return isMenuEnabled;}

    public boolean isSelected() {return isSelected;}

    public void setMenuEnabled(boolean menuEnabled) {
        isMenuEnabled = menuEnabled;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
