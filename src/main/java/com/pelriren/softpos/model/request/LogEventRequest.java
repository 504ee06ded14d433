/*
 * Bundles one log entry's level, message, labels, stream name and device fingerprint, all set once
 * by the constructor. The labels map reference is stored as given, so later changes to that map
 * show through in this object.
 */
package com.pelriren.softpos.model.request;

import java.io.Serializable;
import java.util.Map;

public class LogEventRequest implements Serializable {
    private String level;
    private String message;
    private Map<String, String> labels;
    private String streamName;
    private String deviceFingerprint;

    public LogEventRequest(String level, String message, Map<String, String> labels, String streamName, String deviceFingerprint) {
        this.level = level;
        this.message = message;
        this.labels = labels;
        this.streamName = streamName;
        this.deviceFingerprint = deviceFingerprint;
    }
}
