/*
 * Defines three error code numbers as public, non-final static ints.
 */
package com.bellera.app.top.utility;

public class ResponseCodeUtils {
    public static int error_code_tip_adjust = 31;

    public static int error_code_pre_auth = 32;

    public static int error_code_ticket = 33;
}
