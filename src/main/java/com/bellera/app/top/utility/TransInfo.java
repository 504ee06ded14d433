/*
 * Keeps Track1 and Track2 as global, mutable static strings, both initially empty.
 */
package com.bellera.app.top.utility;

public class TransInfo {
    public static String Track1 = "", Track2 = "";

}
