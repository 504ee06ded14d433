package com.bellera.app.top.uilayer;

/**
 * The SPIN host's answer to a report: processing code (0 when accepted), response code and text.
 * Read with Gson, so the fields carry the JSON names.
 */
public class SpinTerminalModel {
    private int PRC_CD;
    private String RSPCOD;
    private String RSPTXT;

    public int getPRC_CD() {
        return PRC_CD;
    }

    public String getRSPCOD() {
        return RSPCOD;
    }

    public String getRSPTXT() {
        return RSPTXT;
    }
}
