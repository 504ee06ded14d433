/*
 * Shared values for the pin pad screens: a port number, prompt texts for an unknown final
 * transaction status, and a UI command name.
 */
package com.bellera.app.top.uilayer.pinpad;

public class PinPadConstants {
    public static final int pinpad_port = 9001;
    public static final String InquireStatusMsg = "Oops!! Unable to get the final transaction status from Pinpad. Do you want inquire the status or abort the transaction?";
    public static final String inquireStatus = "Inquire status";
    public static final String UICmdShowInfo = "UICmdShowInfo";
}
