/*
 * Holds one body entry of a parsed receipt: its text or path, its FontPojo and an optional
 * promotion URL, each set and read through plain accessors.
 */
package com.bellera.app.top.business.framereceipt;

public class PrinterDataItemPojo {
    private String data;
    private FontPojo fontPojo;
    /**
     * Set only for entries with a pro_url key, and null otherwise.
     */
    private String promotionUrl;

    public String getData() {
        return this.data;
    }

    public FontPojo getFontPojo() {
        return this.fontPojo;
    }

    public String getPromotionUrl() {
        return this.promotionUrl;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFontPojo(FontPojo fontPojo) {
        this.fontPojo = fontPojo;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }
}
