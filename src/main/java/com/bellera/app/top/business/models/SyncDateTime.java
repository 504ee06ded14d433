package com.bellera.app.top.business.models;

/**
 * When the next heartbeat is due, in milliseconds.
 */
public class SyncDateTime {
    public int id;
    public long scheduleTime;
}
