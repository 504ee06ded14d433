package com.bellera.app.top.business.models;

/**
 * A theme the user can pick: its colour, name and whether it is the chosen one.
 */
public class ThemeModel {
    private int themeIcon;
    private String themeName;
    private boolean selected;

    public int getThemeIcon() {
        return themeIcon;
    }

    public String getThemeName() {
        return themeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ThemeModel(int themeIcon, String themeName, boolean selected) {
        this.themeIcon = themeIcon;
        this.themeName = themeName;
        this.selected = selected;
    }
}
