package com.pelriren.softpos.model.request;

import java.io.Serializable;
import java.util.List;

/**
 * A batch of log items for one job and instance.
 *
 * @param <T> Type of the event.
 */
public class BatchLogEvent<T> implements Serializable {

    /**
     * Has no getters, so only serialization reads these fields.
     */
    private String instance;
    private String job;
    /**
     * Stays null until setItems is called.
     */
    private List<T> items;

    public BatchLogEvent(String job, String instance) {
        this.job = job;
        this.instance = instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
