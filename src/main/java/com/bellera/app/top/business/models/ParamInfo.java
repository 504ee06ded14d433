/*
 * Stores a parameter data string with its checksum string, both kept exactly as given; nothing
 * here computes or compares the checksum.
 */
package com.bellera.app.top.business.models;

public class ParamInfo {

    public int id;
    String paramData;
    String paramCheckSum;

    public String getParamCheckSum() {
        return paramCheckSum;
    }

    public String getParamData() {
        return paramData;
    }

    public void setParamCheckSum(String paramCheckSum) {
        this.paramCheckSum = paramCheckSum;
    }

    public void setParamData(String paramData) {
        this.paramData = paramData;
    }
}
