/*
 * Groups a section title, its ReportOptions and a header color resource ID for one report section;
 * isSelected starts false and changes only through setSelected.
 */
package com.bellera.app.top.business.models.reports;

import java.util.ArrayList;

public class ReportsSelection {
    private String title;
    private ArrayList<ReportOptions> reportOptionsArrayList = new ArrayList<>();
    private boolean isSelected;
    /**
     * Holds a color resource ID such as R.color.green, not a resolved color value.
     */
    private int headerColor;

    /**
     * Stores the passed list itself rather than a copy, so options toggled in the caller's list
     * show up here too.
     */
    public ReportsSelection(String title, ArrayList<ReportOptions> reportOptionsArrayList, int headerColor) {
        this.title = title;
        this.reportOptionsArrayList = reportOptionsArrayList;
        this.headerColor = headerColor;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public ArrayList<ReportOptions> getReportOptionsArrayList() {
        return reportOptionsArrayList;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
    }

    public void setReportOptionsArrayList(ArrayList<ReportOptions> reportOptionsArrayList) {
        this.reportOptionsArrayList = reportOptionsArrayList;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
