package com.bellera.app.top.business.models;

/**
 * A time zone the user can pick; a title row heads the list.
 */
public class TimeZoneModel {
    private String zoneName;
    private String timeZone;
    private String GMT;
    private String timeZoneArea;
    private boolean title;

    public String getZoneName() {
        return zoneName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getGMT() {
        return GMT;
    }

    public String getTimeZoneArea() {
        return timeZoneArea;
    }

    public boolean isTitle() {
        return title;
    }

    public TimeZoneModel(String zoneName, String timeZone, String GMT, String timeZoneArea, boolean title) {
        this.zoneName = zoneName;
        this.timeZone = timeZone;
        this.GMT = GMT;
        this.timeZoneArea = timeZoneArea;
        this.title = title;
    }
}
