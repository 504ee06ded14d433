package com.bellera.app.top.uilayer.custom_view.keyboard;

/**
 * One e-mail domain suggestion ("@gmail.com" and the like) and whether it is the highlighted one.
 */
public class DomainModel {
    private final String name;
    private boolean selected;

    public DomainModel(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
