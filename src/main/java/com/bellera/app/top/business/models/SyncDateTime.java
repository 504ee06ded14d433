package com.bellera.app.top.business.models;

/**
 * The time of the next heartbeat sync, in milliseconds (table SyncDateTime).
 */
public class SyncDateTime {
    public int id;
    public long scheduleTime;
}
