/*
 * Wraps a list of PrintBody entries under the JSON key body; the list starts empty and the getter
 * returns the live list, so callers can add entries to it directly.
 */
package com.bellera.app.top.business.models.printer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrintData implements Serializable {
    @SerializedName("body")
    @Expose
    public List<PrintBody> body = new ArrayList<>();

    /**
     * @return The body
     */
    public List<PrintBody> getBody() {
        return body;
    }

    /**
     * @param body The body
     */
    public void setBody(List<PrintBody> body) {
        this.body = body;
    }
}
