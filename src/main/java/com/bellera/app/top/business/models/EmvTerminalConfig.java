/*
 * Holds one set of merchant and terminal settings as plain strings plus an integer id, with a
 * getter and setter for each field and no checks or conversion in between. Values go in and come
 * out unchanged, so any formatting or padding a consumer needs must already be present when a
 * setter is called.
 */
package com.bellera.app.top.business.models;

public class EmvTerminalConfig {
    /**
     * Public as well as exposed through getId and setId, so code may write it directly and bypass
     * the setter; it starts at 0 until assigned.
     */
    public int id;
    /**
     * Every string field starts null and stays null until its setter runs, so readers of any
     * getter must handle null; empty strings are kept as given and are not treated as unset.
     */
    private String MERCHANT_CATEGORY_CODE;
    private String MERCHANT_ID;
    private String MERCHANT_NAME;
    private String TERMINAL_CAPABILITY;
    private String TERMINAL_COUNTRY_CODE;
    private String TERMINAL_ENTRY_MODE;
    private String TERMINAL_EX_CAPABILITY;
    private String TERMINAL_ID;
    private String TERMINAL_TYPE;
    private String TRANS_CURRENCY_CODE;
    /**
     * Kept as a String rather than a number, so any arithmetic on it requires the caller to parse
     * it first and deal with non-numeric content.
     */
    private String TRANS_CURRENCY_EXP;
    /**
     * Stored independently of TRANS_CURRENCY_CODE; setting one never changes the other.
     */
    private String TRANS_REFER_CURRENCY_CODE;
    private String TRANS_REFER_CURRENCY_EXP;



    public int getId() {
        return id;
    }

    public String getMERCHANT_CATEGORY_CODE() {
        return MERCHANT_CATEGORY_CODE;
    }

    public String getMERCHANT_ID() {
        return MERCHANT_ID;
    }

    public String getMERCHANT_NAME() {
        return MERCHANT_NAME;
    }

    public String getTERMINAL_CAPABILITY() {
        return TERMINAL_CAPABILITY;
    }

    public String getTERMINAL_COUNTRY_CODE() {
        return TERMINAL_COUNTRY_CODE;
    }

    public String getTERMINAL_ENTRY_MODE() {
        return TERMINAL_ENTRY_MODE;
    }

    public String getTERMINAL_EX_CAPABILITY() {
        return TERMINAL_EX_CAPABILITY;
    }

    public String getTERMINAL_ID() {
        return TERMINAL_ID;
    }

    public String getTERMINAL_TYPE() {
        return TERMINAL_TYPE;
    }

    public String getTRANS_CURRENCY_CODE() {
        return TRANS_CURRENCY_CODE;
    }

    public String getTRANS_CURRENCY_EXP() {
        return TRANS_CURRENCY_EXP;
    }

    public String getTRANS_REFER_CURRENCY_CODE() {
        return TRANS_REFER_CURRENCY_CODE;
    }

    public String getTRANS_REFER_CURRENCY_EXP() {
        return TRANS_REFER_CURRENCY_EXP;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Each setter accepts any value, null included, and overwrites the previous one without
     * validation.
     */
    public void setMERCHANT_CATEGORY_CODE(String MERCHANT_CATEGORY_CODE) {
        this.MERCHANT_CATEGORY_CODE = MERCHANT_CATEGORY_CODE;
    }

    public void setMERCHANT_ID(String MERCHANT_ID) {
        this.MERCHANT_ID = MERCHANT_ID;
    }

    public void setMERCHANT_NAME(String MERCHANT_NAME) {
        this.MERCHANT_NAME = MERCHANT_NAME;
    }

    public void setTERMINAL_CAPABILITY(String TERMINAL_CAPABILITY) {
        this.TERMINAL_CAPABILITY = TERMINAL_CAPABILITY;
    }

    public void setTERMINAL_COUNTRY_CODE(String TERMINAL_COUNTRY_CODE) {
        this.TERMINAL_COUNTRY_CODE = TERMINAL_COUNTRY_CODE;
    }

    public void setTERMINAL_ENTRY_MODE(String TERMINAL_ENTRY_MODE) {
        this.TERMINAL_ENTRY_MODE = TERMINAL_ENTRY_MODE;
    }

    public void setTERMINAL_EX_CAPABILITY(String TERMINAL_EX_CAPABILITY) {
        this.TERMINAL_EX_CAPABILITY = TERMINAL_EX_CAPABILITY;
    }

    public void setTERMINAL_ID(String TERMINAL_ID) {
        this.TERMINAL_ID = TERMINAL_ID;
    }

    public void setTERMINAL_TYPE(String TERMINAL_TYPE) {
        this.TERMINAL_TYPE = TERMINAL_TYPE;
    }

    public void setTRANS_CURRENCY_CODE(String TRANS_CURRENCY_CODE) {
        this.TRANS_CURRENCY_CODE = TRANS_CURRENCY_CODE;
    }

    public void setTRANS_CURRENCY_EXP(String TRANS_CURRENCY_EXP) {
        this.TRANS_CURRENCY_EXP = TRANS_CURRENCY_EXP;
    }

    public void setTRANS_REFER_CURRENCY_CODE(String TRANS_REFER_CURRENCY_CODE) {
        this.TRANS_REFER_CURRENCY_CODE = TRANS_REFER_CURRENCY_CODE;
    }

    public void setTRANS_REFER_CURRENCY_EXP(String TRANS_REFER_CURRENCY_EXP) {
        this.TRANS_REFER_CURRENCY_EXP = TRANS_REFER_CURRENCY_EXP;
    }
}
