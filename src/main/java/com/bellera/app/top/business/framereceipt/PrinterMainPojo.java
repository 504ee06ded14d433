package com.bellera.app.top.business.framereceipt;

import java.util.List;

/**
 * Carries the parsed receipt as a list of body entries and a list of logos; BLprinter leaves
 * either list null when it adds no entry of that kind.
 */
public class PrinterMainPojo {
    private List<PrinterDataItemPojo> bodys;
    private List<PrinterLogoPojo> logos;

    public List<PrinterDataItemPojo> getBodys() {
        return this.bodys;
    }

    public List<PrinterLogoPojo> getLogos() {
        return this.logos;
    }

    public void setBodys(List<PrinterDataItemPojo> bodys) {
        this.bodys = bodys;
    }

    public void setLogos(List<PrinterLogoPojo> logos) {
        this.logos = logos;
    }
}
