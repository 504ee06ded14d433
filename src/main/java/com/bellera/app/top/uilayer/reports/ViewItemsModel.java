package com.bellera.app.top.uilayer.reports;

/**
 * One row of the tipped report list: its type ("Header" or "Item") and what the row shows (a
 * report header, or the list of grouped transactions under it).
 */
public class ViewItemsModel {
    private final String type;
    private final Object object;

    public ViewItemsModel(String type, Object object) {
        this.type = type;
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
