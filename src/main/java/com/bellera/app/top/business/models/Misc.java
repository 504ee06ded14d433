/*
 * Holds a group of terminal and host settings, almost all as Strings, with one public int id.
 * Apart from id the fields have package access, so classes in other packages read and write them
 * only through the getters and setters, each of which reads or replaces a single field with no
 * parsing or checks. With no declared constructor, a new instance has every String null and id at
 * 0 until the setters are called, in any order.
 */
package com.bellera.app.top.business.models;

public class Misc {
    /**
     * Values such as timers, limits and counts are stored as text, so nothing here checks that
     * they are numeric; any conversion happens outside this class.
     */
    String AUT_AID_SEL;
    String AUT_AID_SEL_US_DEBIT;
    String CAPK;
    String CDCE_LT;
    String CNTRY_CDE;
    String COM_TIMOUT;
    String CRNCY_CDE;
    String CRNCY_EXP;
    String CTX_LT;
    String CVM_CAP_CVM_REQ;
    String CVM_CAP_NO_CVM_REQ;
    String C_NON_DCE_LT;
    String DRL;
    String DRL_LIMIT;
    String DSL_TIMER;
    String FALL_BCK;
    String FAL_CNT;
    /**
     * id is public, the only field here that code in other packages can assign directly; it reads
     * 0 until set.
     */
    public int id;
    String KERNAL_CONFIG;
    String PASSWORD;
    String PIN_BYPS_CR;
    String PROCESSOR;
    String SC_IDL_TIMER;
    String TAC_DEFAULT;
    String TAC_DENIAL;
    String TAC_ONLINE;
    String TERMINAL_CAPABILITY;
    String TRW_TIME;
    String USER_NAME;
    String WARN_MSG;

    public String getAUT_AID_SEL() {
        return this.AUT_AID_SEL;
    }

    public String getAUT_AID_SEL_US_DEBIT() {
        return this.AUT_AID_SEL_US_DEBIT;
    }

    public String getCAPK() {
        return this.CAPK;
    }

    public String getCDCE_LT() {
        return this.CDCE_LT;
    }

    public String getCNTRY_CDE() {
        return this.CNTRY_CDE;
    }

    public String getCOM_TIMOUT() {
        return this.COM_TIMOUT;
    }

    public String getCRNCY_CDE() {
        return this.CRNCY_CDE;
    }

    public String getCRNCY_EXP() {
        return this.CRNCY_EXP;
    }

    public String getCTX_LT() {
        return this.CTX_LT;
    }

    public String getCVM_CAP_CVM_REQ() {
        return this.CVM_CAP_CVM_REQ;
    }

    public String getCVM_CAP_NO_CVM_REQ() {
        return this.CVM_CAP_NO_CVM_REQ;
    }

    public String getC_NON_DCE_LT() {
        return this.C_NON_DCE_LT;
    }

    public String getDRL() {
        return this.DRL;
    }

    public String getDRL_LIMIT() {
        return this.DRL_LIMIT;
    }

    public String getDSL_TIMER() {
        return this.DSL_TIMER;
    }

    public String getFALL_BCK() {
        return this.FALL_BCK;
    }

    public String getFAL_CNT() {
        return this.FAL_CNT;
    }

    /**
     * Returns 0 for an instance whose id was never set.
     */
    public int getId() {
        return this.id;
    }

    public String getKERNAL_CONFIG() {
        return this.KERNAL_CONFIG;
    }

    public String getPASSWORD() {
        return this.PASSWORD;
    }

    public String getPIN_BYPS_CR() {
        return this.PIN_BYPS_CR;
    }

    public String getPROCESSOR() {
        return this.PROCESSOR;
    }

    public String getSC_IDL_TIMER() {
        return this.SC_IDL_TIMER;
    }

    public String getTAC_DEFAULT() {
        return this.TAC_DEFAULT;
    }

    public String getTAC_DENIAL() {
        return this.TAC_DENIAL;
    }

    public String getTAC_ONLINE() {
        return this.TAC_ONLINE;
    }

    public String getTERMINAL_CAPABILITY() {
        return this.TERMINAL_CAPABILITY;
    }

    public String getTRW_TIME() {
        return this.TRW_TIME;
    }

    public String getUSER_NAME() {
        return this.USER_NAME;
    }

    public String getWARN_MSG() {
        return this.WARN_MSG;
    }

    public void setAUT_AID_SEL(String AUT_AID_SEL) {
        this.AUT_AID_SEL = AUT_AID_SEL;
    }

    public void setAUT_AID_SEL_US_DEBIT(String AUT_AID_SEL_US_DEBIT) {
        this.AUT_AID_SEL_US_DEBIT = AUT_AID_SEL_US_DEBIT;
    }

    public void setCAPK(String CAPK) {
        this.CAPK = CAPK;
    }

    public void setCDCE_LT(String CDCE_LT) {
        this.CDCE_LT = CDCE_LT;
    }

    public void setCNTRY_CDE(String CNTRY_CDE) {
        this.CNTRY_CDE = CNTRY_CDE;
    }

    public void setCOM_TIMOUT(String COM_TIMOUT) {
        this.COM_TIMOUT = COM_TIMOUT;
    }

    public void setCRNCY_CDE(String CRNCY_CDE) {
        this.CRNCY_CDE = CRNCY_CDE;
    }

    public void setCRNCY_EXP(String CRNCY_EXP) {
        this.CRNCY_EXP = CRNCY_EXP;
    }

    public void setCTX_LT(String CTX_LT) {
        this.CTX_LT = CTX_LT;
    }

    public void setCVM_CAP_CVM_REQ(String CVM_CAP_CVM_REQ) {
        this.CVM_CAP_CVM_REQ = CVM_CAP_CVM_REQ;
    }

    public void setCVM_CAP_NO_CVM_REQ(String CVM_CAP_NO_CVM_REQ) {
        this.CVM_CAP_NO_CVM_REQ = CVM_CAP_NO_CVM_REQ;
    }

    /**
     * The parameter name starts with a lower-case c, unlike the field C_NON_DCE_LT it writes; the
     * getter and setter keep the upper-case spelling.
     */
    public void setC_NON_DCE_LT(String c_NON_DCE_LT) {
        this.C_NON_DCE_LT = c_NON_DCE_LT;
    }

    public void setDRL(String DRL) {
        this.DRL = DRL;
    }

    public void setDRL_LIMIT(String DRL_LIMIT) {
        this.DRL_LIMIT = DRL_LIMIT;
    }

    public void setDSL_TIMER(String DSL_TIMER) {
        this.DSL_TIMER = DSL_TIMER;
    }

    public void setFALL_BCK(String FALL_BCK) {
        this.FALL_BCK = FALL_BCK;
    }

    /**
     * Stores the text unchanged, so a count given as non-numeric text is kept without error.
     */
    public void setFAL_CNT(String FAL_CNT) {
        this.FAL_CNT = FAL_CNT;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKERNAL_CONFIG(String KERNAL_CONFIG) {
        this.KERNAL_CONFIG = KERNAL_CONFIG;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public void setPIN_BYPS_CR(String PIN_BYPS_CR) {
        this.PIN_BYPS_CR = PIN_BYPS_CR;
    }

    public void setPROCESSOR(String PROCESSOR) {
        this.PROCESSOR = PROCESSOR;
    }

    /**
     * Timer text is stored as given; nothing here fixes its unit or range.
     */
    public void setSC_IDL_TIMER(String SC_IDL_TIMER) {
        this.SC_IDL_TIMER = SC_IDL_TIMER;
    }

    public void setTAC_DEFAULT(String TAC_DEFAULT) {
        this.TAC_DEFAULT = TAC_DEFAULT;
    }

    public void setTAC_DENIAL(String TAC_DENIAL) {
        this.TAC_DENIAL = TAC_DENIAL;
    }

    public void setTAC_ONLINE(String TAC_ONLINE) {
        this.TAC_ONLINE = TAC_ONLINE;
    }

    public void setTERMINAL_CAPABILITY(String TERMINAL_CAPABILITY) {
        this.TERMINAL_CAPABILITY = TERMINAL_CAPABILITY;
    }

    public void setTRW_TIME(String TRW_TIME) {
        this.TRW_TIME = TRW_TIME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    /**
     * Replaces WARN_MSG alone and leaves every other setting as it was, so an instance can be
     * updated one field at a time.
     */
    public void setWARN_MSG(String WARN_MSG) {
        this.WARN_MSG = WARN_MSG;
    }
}
