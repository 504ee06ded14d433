/*
 * Fixed build settings: flavour "US", mode "PROD", the application id and a false store flag.
 * Lookups map the flavour to a build signature, a currency symbol and a default country-code
 * string resource. Each lookup falls back to the US value for an unknown flavour. With
 * getFlavourName returning "US", they give "CRDT", "$" and the United States code.
 */
package com.bellera.app.top.utility;

import com.bellera.app.top.R;

public class BuildMode {
    public static final String EUROPE_CURRENCY = "\u20ac", US_CURRENCY = "$";
    public static final String EUROPE_APP = "EUROPE", US_APP = "US";
    public static final String EUROPE_SIGNATURE = "CRDT_EUR", US_BUILD_SIGNATURE = "CRDT";

    public static String getBuildSignature() {
        String value;
        String buildSignature = BuildMode.getFlavourName();
        // A String switch compares with equals and would throw NullPointerException on a null
        // flavour; getFlavourName returns a constant.
        switch (buildSignature) {
            case BuildMode.US_APP:
                value = BuildMode.US_BUILD_SIGNATURE;
                break;
            case BuildMode.EUROPE_APP:
                value = BuildMode.EUROPE_SIGNATURE;
                break;
            default:
                value = BuildMode.US_BUILD_SIGNATURE;
                break;
        }
        return value;
    }

    public static String getBuildMode() {
        return "PROD";
    }

    public static String getFlavourName() {
        return "US";
    }

    public static String getCurrencySymbol() {
        String currency;
        String flavourName = getFlavourName();
        switch (flavourName) {
            case BuildMode.US_APP:
                currency = BuildMode.US_CURRENCY;
                break;
            case BuildMode.EUROPE_APP:
                currency = BuildMode.EUROPE_CURRENCY;
                break;
            default:
                currency = BuildMode.US_CURRENCY;
                break;
        }
        return currency;
    }

    public static String getApplicationID() {
        return "com.bellera.app.top";
    }

    public static boolean isPlayStoreApp() {
        return false;
    }

    /**
     * This is an instance method, unlike the others, so callers need a BuildMode object. It
     * returns a string resource id, not the code itself; resolve it with getString.
     */
    public int getDefaultCountryCode() {
        int defaultCountryCode;
        String flavourName = getFlavourName();
        switch (flavourName) {
            case US_APP:
                defaultCountryCode = R.string.country_united_states_code;
                break;
            case EUROPE_APP:
                defaultCountryCode = R.string.country_germany_code;
                break;
            default:
                defaultCountryCode = R.string.country_united_states_code;
                break;
        }
        return defaultCountryCode;
    }
}
