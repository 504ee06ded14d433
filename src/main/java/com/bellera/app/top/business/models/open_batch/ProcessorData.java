package com.bellera.app.top.business.models.open_batch;

import java.io.Serializable;

/**
 * Processor ids of a batch report: terminal id and merchant id.
 */
public class ProcessorData implements Serializable {
    private String termId;
    private String mid;

    public String getTermId() {
        return termId;
    }

    public String getMid() {
        return mid;
    }
}
