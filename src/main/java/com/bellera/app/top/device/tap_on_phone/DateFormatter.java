/*
 * Produces a compact local timestamp for the current moment, and returns a fixed marker if
 * formatting throws.
 */
package com.bellera.app.top.device.tap_on_phone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter
{

    private final SimpleDateFormat simpleDateFormat;
    public static final String NOT_APPLICABLE = "NA";

    public DateFormatter()
    {
        // The pattern gives fourteen digits, from the year down to the second, with no separators.
        simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    }

    public String getCurrentDateAndTime()
    {
        try{
            return simpleDateFormat.format(new Date());

        }catch(Exception e){
            return NOT_APPLICABLE;
        }
    }



}
