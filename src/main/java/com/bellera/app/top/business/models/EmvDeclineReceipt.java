package com.bellera.app.top.business.models;

/**
 * EMV tag values printed on an offline-decline receipt; a null tag is left off the receipt.
 */
public class EmvDeclineReceipt {

    private String TAG_5F34;
    private String TAG_82;
    private String TAG_8A;
    private String TAG_95;
    private String TAG_9C;
    private String TAG_9F03;
    private String TAG_9F0D;
    private String TAG_9F0E;
    private String TAG_9F0F;
    private String TAG_9F10;
    private String TAG_9F1A;
    private String TAG_9F26;
    private String TAG_9F27;
    private String TAG_9F34;
    private String TAG_9F36;
    private String TAG_9F37;

    public String getTAG_5F34() {
        return TAG_5F34;
    }

    public String getTAG_82() {
        return TAG_82;
    }

    public String getTAG_8A() {
        return TAG_8A;
    }

    public String getTAG_95() {
        return TAG_95;
    }

    public String getTAG_9C() {
        return TAG_9C;
    }

    public String getTAG_9F03() {
        return TAG_9F03;
    }

    public String getTAG_9F0D() {
        return TAG_9F0D;
    }

    public String getTAG_9F0E() {
        return TAG_9F0E;
    }

    public String getTAG_9F0F() {
        return TAG_9F0F;
    }

    public String getTAG_9F10() {
        return TAG_9F10;
    }

    public String getTAG_9F1A() {
        return TAG_9F1A;
    }

    public String getTAG_9F26() {
        return TAG_9F26;
    }

    public String getTAG_9F27() {
        return TAG_9F27;
    }

    public String getTAG_9F34() {
        return TAG_9F34;
    }

    public String getTAG_9F36() {
        return TAG_9F36;
    }

    public String getTAG_9F37() {
        return TAG_9F37;
    }
}
