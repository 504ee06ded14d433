/*
 * Pairs two strings, typeOf and type, with a selected flag; all three are set in the constructor
 * and can later be replaced by setters without any checks.
 */
package com.bellera.app.top.business.models;

public class FilterType {
    String typeOf;
    String type;
    boolean isSelected;
    public FilterType(String typeOf, String type, boolean isSelected){
        this.typeOf = typeOf;
        this.type = type;
        this.isSelected = isSelected;
    }

    public String getType() {
        return type;
    }

    public String getTypeOf() {
        return typeOf;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only this instance changes; other FilterType objects keep their own flags.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeOf(String typeOf) {
        this.typeOf = typeOf;
    }
}
