/*
 * Builds the fixed list of time zone choices offered for selection; each entry pairs a display
 * name, a zone id, a GMT offset text and a zonal name. Nothing is read from the device: every
 * value comes from the constants below. Each call to getZonalArrayList returns a new list of 16
 * entries, a header followed by 15 zones.
 */
package com.bellera.app.top.device.time_zone;

import com.bellera.app.top.business.models.TimeZoneModel;

import java.util.ArrayList;

/**
 * Class which maintains list of time zones available in the list
 */
public class TimeZoneList {
    /**
     * Each zone uses four constants: the display name, the zonal name, the zone id in the
     * Region/City form that AlarmManager.setTimeZone accepts, and the GMT offset text. The offset
     * is a fixed string, so it does not follow the zone's daylight-saving changes.
     */
    private static final String ALASKA_DAYLIGHT_TIME_NAME = "Alaska Daylight Time";
    private static final String ALASKA_DAYLIGHT_ZONAL_NAME = "Alaska Standard Time";
    private static final String ALASKA_DAYLIGHT_ZONE = "America/Anchorage";
    private static final String ALASKA_DAYLIGHT_GMT = "GMT-8:00";
    private static final String MOUNTAIN_STANDARD_TIME_NAME = "Mountain Standard Time";
    private static final String MOUNTAIN_STANDARD_ZONAL_NAME = "Mountain Standard Time";
    private static final String MOUNTAIN_STANDARD_ZONE = "America/Phoenix";
    private static final String MOUNTAIN_STANDARD_GMT = "GMT-7:00";
    private static final String MOUNTAIN_DAYLIGHT_TIME_NAME = "Mountain Daylight Time";
    private static final String MOUNTAIN_DAYLIGHT_ZONAL_NAME = "Mountain Standard Time";
    private static final String MOUNTAIN_DAYLIGHT_ZONE = "America/Denver";
    private static final String MOUNTAIN_DAYLIGHT_GMT = "GMT-6:00";
    /**
     * The Pacific, Central and Eastern entries carry the same zone ids and offset text as the Los
     * Angeles, Chicago and New York entries further down, so either entry of a pair yields the
     * same zone id.
     */
    private static final String PACIFIC_DAYLIGHT_TIME_NAME = "Pacific Daylight Time";
    private static final String PACIFIC_DAYLIGHT_ZONAL_NAME = "Pacific Standard Time";
    private static final String PACIFIC_DAYLIGHT_ZONE = "America/Los_Angeles";
    private static final String PACIFIC_DAYLIGHT_GMT = "GMT-7:00";
    private static final String CENTRAL_DAYLIGHT_TIME_NAME = "Central Daylight Time";
    private static final String CENTRAL_DAYLIGHT_ZONAL_NAME = "Central Standard Time";
    private static final String CENTRAL_DAYLIGHT_ZONE = "America/Chicago";
    private static final String CENTRAL_DAYLIGHT_GMT = "GMT-5:00";
    private static final String EASTERN_DAYLIGHT_TIME_NAME = "Eastern Daylight Time";
    private static final String EASTERN_DAYLIGHT_ZONAL_NAME = "Eastern Standard Time";
    private static final String EASTERN_DAYLIGHT_ZONE = "America/New_York";
    private static final String EASTERN_DAYLIGHT_GMT = "GMT-4:00";
    private static final String HAWAII_DAYLIGHT_TIME_NAME = "Hawaii-Aleutian Standard Time";
    private static final String HAWAII_DAYLIGHT_ZONAL_NAME = "Hawaii-Aleutian Standard Time";
    private static final String HAWAII_DAYLIGHT_ZONE = "Pacific/Honolulu";
    private static final String HAWAII_DAYLIGHT_GMT = "GMT-10:00";
    /**
     * City entries use a Country-City display name. Calcutta and Kolkata both give GMT+5:30, under
     * different zone ids.
     */
    private static final String NEW_YORK_TIME_NAME = "America-New York";
    private static final String NEW_YORK_ZONAL_NAME = "Eastern Standard Time";
    private static final String NEW_YORK_ZONE = "America/New_York";
    private static final String NEW_YORK_GMT = "GMT-4:00";
    private static final String MEXICO_CITY_TIME_NAME = "America-Mexico City";
    private static final String MEXICO_CITY_ZONAL_NAME = "Central Standard Time";
    private static final String MEXICO_CITY_ZONE = "America/Mexico_City";
    private static final String MEXICO_CITY_GMT = "GMT-5:00";
    private static final String CHICAGO_TIME_NAME = "America-Chicago";
    private static final String CHICAGO_ZONAL_NAME = "Central Standard Time";
    private static final String CHICAGO_ZONE = "America/Chicago";
    private static final String CHICAGO_GMT = "GMT-5:00";
    private static final String LOS_ANGELES_TIME_NAME = "America-Los Angeles";
    private static final String LOS_ANGELES_ZONAL_NAME = "Pacific Standard Time";
    private static final String LOS_ANGELES_ZONE = "America/Los_Angeles";
    private static final String LOS_ANGELES_GMT = "GMT-7:00";
    private static final String PUERTO_RICO_TIME_NAME = "America-Puerto Rico";
    private static final String PUERTO_RICO_ZONAL_NAME = "Atlantic Standard Time";
    private static final String PUERTO_RICO_ZONE = "America/Puerto_Rico";
    private static final String PUERTO_RICO_GMT = "GMT-4:00";
    private static final String MOSCOW_TIME_NAME = "Russia-Moscow";
    private static final String MOSCOW_ZONAL_NAME = "Moscow Standard Time";
    private static final String MOSCOW_ZONE = "Europe/Moscow";
    private static final String MOSCOW_GMT = "GMT+3:00";
    private static final String CALCUTTA_TIME_NAME = "India-Calcutta";
    private static final String CALCUTTA_ZONAL_NAME = "India Standard Time";
    private static final String CALCUTTA_ZONE = "Asia/Calcutta";
    private static final String CALCUTTA_GMT = "GMT+5:30";
    private static final String KOLKATA_TIME_NAME = "India-Kolkata";
    private static final String KOLKATA_ZONAL_NAME = "India Standard Time";
    private static final String KOLKATA_ZONE = "Asia/Kolkata";
    private static final String KOLKATA_GMT = "GMT+5:30";

    /**
     * @return Gets a list of the selectable time zones
     */
    public ArrayList<TimeZoneModel> getZonalArrayList() {
        // A new list is built on every call, so a caller may edit the result without affecting
        // later calls.
        ArrayList<TimeZoneModel> zoneModelArrayList = new ArrayList<>();

        // The header entry sits at index 0 with empty zone id and offset, a hint text in the
        // zonal-name slot, and the only true flag. Real zones start at index 1, so a caller that
        // uses a selected position as an index gets this header at position 0 rather than a zone.
        zoneModelArrayList.add(new TimeZoneModel("Select Time Zone", "", "", "click here to change time zone", true));

        // Zones are added in display order. The argument order is display name, zone id, offset
        // text, zonal name, flag, which differs from the order in which the constants are
        // declared.
        zoneModelArrayList.add(new TimeZoneModel(ALASKA_DAYLIGHT_TIME_NAME, ALASKA_DAYLIGHT_ZONE, ALASKA_DAYLIGHT_GMT, ALASKA_DAYLIGHT_ZONAL_NAME, false));

        zoneModelArrayList.add(new TimeZoneModel(MOUNTAIN_STANDARD_TIME_NAME, MOUNTAIN_STANDARD_ZONE, MOUNTAIN_STANDARD_GMT, MOUNTAIN_STANDARD_ZONAL_NAME, false));

        zoneModelArrayList.add(new TimeZoneModel(MOUNTAIN_DAYLIGHT_TIME_NAME, MOUNTAIN_DAYLIGHT_ZONE, MOUNTAIN_DAYLIGHT_GMT, MOUNTAIN_DAYLIGHT_ZONAL_NAME, false));

        zoneModelArrayList.add(new TimeZoneModel(PACIFIC_DAYLIGHT_TIME_NAME, PACIFIC_DAYLIGHT_ZONE, PACIFIC_DAYLIGHT_GMT, PACIFIC_DAYLIGHT_ZONAL_NAME, false));

        zoneModelArrayList.add(new TimeZoneModel(CENTRAL_DAYLIGHT_TIME_NAME, CENTRAL_DAYLIGHT_ZONE, CENTRAL_DAYLIGHT_GMT, CENTRAL_DAYLIGHT_ZONAL_NAME, false));

        zoneModelArrayList.add(new TimeZoneModel(EASTERN_DAYLIGHT_TIME_NAME, EASTERN_DAYLIGHT_ZONE, EASTERN_DAYLIGHT_GMT, EASTERN_DAYLIGHT_ZONAL_NAME, false));

        // Example: position 7 in the returned list is this Hawaii entry, Pacific/Honolulu with
        // GMT-10:00, because the header takes position 0 and six zones come before it.
        zoneModelArrayList.add(new TimeZoneModel(HAWAII_DAYLIGHT_TIME_NAME, HAWAII_DAYLIGHT_ZONE, HAWAII_DAYLIGHT_GMT, HAWAII_DAYLIGHT_ZONAL_NAME, false));

        zoneModelArrayList.add(new TimeZoneModel(NEW_YORK_TIME_NAME, NEW_YORK_ZONE, NEW_YORK_GMT, NEW_YORK_ZONAL_NAME, false));

        zoneModelArrayList.add(new TimeZoneModel(MEXICO_CITY_TIME_NAME, MEXICO_CITY_ZONE, MEXICO_CITY_GMT, MEXICO_CITY_ZONAL_NAME, false));

        zoneModelArrayList.add(new TimeZoneModel(CHICAGO_TIME_NAME, CHICAGO_ZONE, CHICAGO_GMT, CHICAGO_ZONAL_NAME, false));

        zoneModelArrayList.add(new TimeZoneModel(LOS_ANGELES_TIME_NAME, LOS_ANGELES_ZONE, LOS_ANGELES_GMT, LOS_ANGELES_ZONAL_NAME, false));

        zoneModelArrayList.add(new TimeZoneModel(PUERTO_RICO_TIME_NAME, PUERTO_RICO_ZONE, PUERTO_RICO_GMT, PUERTO_RICO_ZONAL_NAME, false));

        // Moscow and the two India entries are the only zones with positive offsets; all the
        // others are negative.
        zoneModelArrayList.add(new TimeZoneModel(MOSCOW_TIME_NAME, MOSCOW_ZONE, MOSCOW_GMT, MOSCOW_ZONAL_NAME, false));

        zoneModelArrayList.add(new TimeZoneModel(CALCUTTA_TIME_NAME, CALCUTTA_ZONE, CALCUTTA_GMT, CALCUTTA_ZONAL_NAME, false));

        zoneModelArrayList.add(new TimeZoneModel(KOLKATA_TIME_NAME, KOLKATA_ZONE, KOLKATA_GMT, KOLKATA_ZONAL_NAME, false));

        // Returns 16 entries: the header plus 15 zones, with three zone ids appearing twice.
        return zoneModelArrayList;
    }
}
