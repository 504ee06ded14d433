/*
 * Shared keys and values for the NFC tap-zone finder.
 */
package com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.utility;

public class FinderConstants {

    public static final int ZONE_DETECTED = 1986;
    public static final String TAP_DETECTED_PARTIALLY = "TAP_DETECTED_PARTIALLY";
    public static final String NO_TAP_DETECTED = "NO_TAP_DETECTED";
    public static final String TAP_DETECTED_FULLY = "TAP_DETECTED_FULLY";


    /**
     * Stored zone values that NFCSpotterView.showTapZoneData matches to pick a finder container;
     * ALL_ZONE selects the full-screen one.
     */
    public static final String ZONE_ONE ="ZONE_ONE" ;
    public static final String ZONE_TWO ="ZONE_TWO" ;
    public static final String ZONE_THREE ="ZONE_THREE" ;
    public static final String ZONE_FOUR ="ZONE_FOUR" ;
    public static final String ZONE_FIVE ="ZONE_FIVE" ;



    public static final String ALL_ZONE = "ALL_ZONE";
    public static final String SEGMENT_ONE ="SEGMENT_ONE" ;
    public static final String SEGMENT_TWO ="SEGMENT_TWO" ;
    public static final String SEGMENT_THREE ="SEGMENT_THREE" ;


    /**
     * File names of JSON assets, referenced by name.
     */
    public static final String LOADING_JSON = "nfc_loader.json";
    public static final String SUCCESS_JSON = "tap_success.json";
    public static final String ALERT_JSON = "alert.json";

    /**
     * Preference key under which the tapped zone is stored; NFCSpotterView reads it with an
     * empty-string default.
     */
    public static final String ZONE_DATA = "ZONE_DATA";





}
