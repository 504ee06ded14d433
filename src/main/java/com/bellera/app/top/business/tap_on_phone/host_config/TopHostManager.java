/*
 * Picks the gateway URL, host name pattern and acquirer ID for the current build from BuildMode's
 * mode string, and for the acquirer ID also from its flavour name. DEBUG and unrecognized modes
 * fall back to the development values.
 */
package com.bellera.app.top.business.tap_on_phone.host_config;

import com.bellera.app.top.utility.BuildMode;

public class TopHostManager {

    /**
     * Public and static, unlike SESSION_TIMEOUT, which callers reach only through getTimeOut().
     */
    public static final int TXN_TIMEOUT = 60;

    /**
     * The development and UAT entries hold the same URL and host pattern, so those builds reach
     * the same gateway.
     */
    private final String DEV_URL = "https://gateway.test.example";
    private final String DEV_HOST_NAME = "*.test.example";
    private final String UAT_URL = "https://gateway.test.example";
    private final String UAT_HOST_NAME = "*.test.example";
    private final String PROD_URL = "https://gateway.live.example";
    private final String PROD_HOST_NAME = "*.live.example";
    private final int SESSION_TIMEOUT = 1440000;
    public static final long US_UAT_ACQUIRER_ID = 480048;
    public static final long US_PROD_ACQUIRER_ID = 220022;
    public static final long US_DEV_ACQUIRER_ID = 270027;
    public static final long EUROPE_UAT_ACQUIRER_ID = 250025;
    public static final long EUROPE_PROD_ACQUIRER_ID = 111111;
    public static final long EUROPE_DEV_ACQUIRER_ID = 111111;

    public long getAcquirerId() {
        String buildMode = BuildMode.getBuildMode();
        // Any flavour other than EUROPE, compared ignoring case, gets the US IDs.
        if (BuildMode.getFlavourName().equalsIgnoreCase("EUROPE")) {
            switch (buildMode) {
                case "UAT":
                    return EUROPE_UAT_ACQUIRER_ID;
                // PROD and DEBUG share the default branch, so a Europe build returns
                // EUROPE_DEV_ACQUIRER_ID for every mode except UAT; that constant has the same
                // value as EUROPE_PROD_ACQUIRER_ID.
                case "PROD":
                case "DEBUG":
                default:
                    return EUROPE_DEV_ACQUIRER_ID;
            }
        } else {
            switch (buildMode) {
                case "UAT":
                    return US_UAT_ACQUIRER_ID;
                case "PROD":
                    return US_PROD_ACQUIRER_ID;
                case "DEBUG":
                default:
                    return US_DEV_ACQUIRER_ID;
            }
        }
    }

    public String getHostName() {
        String buildMode = BuildMode.getBuildMode();
        switch (buildMode) {
            case "UAT":
                return UAT_HOST_NAME;
            case "PROD":
                return PROD_HOST_NAME;
            case "DEBUG":
            default:
                return DEV_HOST_NAME;
        }
    }

    public String getHostUrl() {
        String buildMode = BuildMode.getBuildMode();
        switch (buildMode) {
            case "UAT":
                return UAT_URL;
            case "PROD":
                return PROD_URL;
            case "DEBUG":
            default:
                return DEV_URL;
        }
    }

    public int getTimeOut() {
        return SESSION_TIMEOUT;
    }
}
