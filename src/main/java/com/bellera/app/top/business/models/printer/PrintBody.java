/*
 * Holds one printable entry mapped by Gson under the keys data and format; format starts as an
 * empty list, so a fresh instance serializes format as an empty array instead of leaving it out.
 */
package com.bellera.app.top.business.models.printer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrintBody implements Serializable {
    @SerializedName("data")
    @Expose
    public String data;
    @SerializedName("format")
    @Expose
    public List<String> format = new ArrayList<String>();

    /**
     * @return The data
     */
    public String getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * @return The format
     */
    public List<String> getFormat() {
        return format;
    }

    /**
     * @param format The format
     */
    public void setFormat(List<String> format) {
        // Replaces the list reference itself, so passing null undoes the empty-list default.
        this.format = format;
    }
}
