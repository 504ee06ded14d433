/*
 * Declares an empty language helper class with no members.
 */
package com.bellera.app.top.business.language;

public class LocaleHelper {
}
