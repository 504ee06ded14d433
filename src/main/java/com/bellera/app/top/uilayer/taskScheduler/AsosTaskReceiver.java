/*
 * Declares an empty public class with no fields, methods or explicit supertype.
 */
package com.bellera.app.top.uilayer.taskScheduler;

public class AsosTaskReceiver {}
