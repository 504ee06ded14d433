/*
 * Pairs a logo's path with the FontPojo parsed from its format list, as BLprinter fills it.
 */
package com.bellera.app.top.business.framereceipt;

public class PrinterLogoPojo {

    private FontPojo fontPojo;
    private String path;

    public FontPojo getFontPojo() {
        return this.fontPojo;
    }

    public String getPath() {
        return this.path;
    }

    public void setFontPojo(FontPojo fontPojo) {
        this.fontPojo = fontPojo;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
