/*
 * Describes one selectable report option: a display name, a key holding one of the ReportsList
 * constants that its title lookups switch on, and a selected flag changed through setSelected.
 */
package com.bellera.app.top.business.models.reports;

public class ReportOptions {
    String optionName;
    String apiKey;
    boolean isSelected;

    public ReportOptions(String optionName, String apiKey, boolean isSelected) {
        this.optionName = optionName;
        this.apiKey = apiKey;
        this.isSelected = isSelected;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getOptionName() {
        return optionName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
