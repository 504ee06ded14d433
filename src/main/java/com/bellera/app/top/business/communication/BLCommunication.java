/*
 * Declares an empty public class with no fields and no methods.
 */
package com.bellera.app.top.business.communication;

public class BLCommunication {
}
