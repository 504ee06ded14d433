/*
 * Holds one record of screen, timer, firmware, logo, receipt, promotion and timezone settings,
 * with a public int id and private fields that are each reached through one getter and one setter.
 * No method reads or changes more than one field, and nothing is checked or converted on the way
 * in or out, so a getter returns exactly what its setter last stored. A new instance has every int
 * at 0 and every String at null, and the setters may be called in any order.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * Only the implicit no-argument constructor exists, so an instance is created empty and filled one
 * setter at a time.
 */
public class ScreenTimer {
    /**
     * id is public and also has getId and setId, so direct access and the accessors read and write
     * the same int.
     */
    public int id;
    /**
     * The int fields default to 0, so a stored 0 cannot be told apart from a value never set; no
     * unit or range is enforced for them here.
     */
    private int APP_DOWNLOAD_TIMER;
   	/**
   	 * The String fields default to null and their getters hand that null back unchanged, so
   	 * callers must check before using the result.
   	 */
   	private String AUTO_RKL;
   	private int CARD_SCREEN_TIMER;
   	private int COMMNICATION_TIME_OUT;
   	private String CUST_LOGO;
   	private String DEFAULT_TIMEZONE;
   	private String FWU;
   	private int FW_AC_TIMOUT;
   	private int FW_CON_TIMER;
   	private int FW_GPRS_TIMOUT;
   	private String FW_NAME;
   	private String FW_SOURCE_NAME;
   	private int FW_WI_TIMOUT;
   	private String GPRS_APP_DW;
   	private int IDLE_SCREEN_TIMER;
   	private String LOGO_URL;
   	private int M_PASS_SET;
   	private String PAP_RCPT_MSG;
   	private String PAP_RCPT_TITL;
   	private String PAP_RCPT_URL;
   	private int POPUP_TIME_OUT;
   	private String PROMO_ID;
   	private String P_PROMO_ID;
   	private int QR_TME_OT;
   	private String RKL_GROUP_SL;
   	private String RKL_GROUP_SL_TXT;
   	private String RKL_GROUP_SL_TYP;
   	private String RKL_TYP;
   	private int SLEEP_TIME;
   	private String SOS_TYP;
   	private int STTL_TME_OT;
   	private String TIMEZONE;
   	private int TRANSACTION_TIME_OUT;

    /**
     * Getter names repeat the field name after get. Under java.beans.Introspector,
     * getAPP_DOWNLOAD_TIMER gives the property APP_DOWNLOAD_TIMER because its first two characters
     * are upper case. getM_PASS_SET gives m_PASS_SET, because its second character is an
     * underscore. Renaming a field or getter changes the property name that Introspector reports.
     */
    public int getAPP_DOWNLOAD_TIMER() {
        return APP_DOWNLOAD_TIMER;
    }

    public String getAUTO_RKL() {
        return AUTO_RKL;
    }

    public int getCARD_SCREEN_TIMER() {
        return CARD_SCREEN_TIMER;
    }

    public int getCOMMNICATION_TIME_OUT() {
        return COMMNICATION_TIME_OUT;
    }

    public String getCUST_LOGO() {
        return CUST_LOGO;
    }

    public String getDEFAULT_TIMEZONE() {
        return DEFAULT_TIMEZONE;
    }

    public String getFWU() {
        return FWU;
    }

    public int getFW_AC_TIMOUT() {
        return FW_AC_TIMOUT;
    }

    public int getFW_CON_TIMER() {
        return FW_CON_TIMER;
    }

    public int getFW_GPRS_TIMOUT() {
        return FW_GPRS_TIMOUT;
    }

    public String getFW_NAME() {
        return FW_NAME;
    }

    public String getFW_SOURCE_NAME() {
        return FW_SOURCE_NAME;
    }

    public int getFW_WI_TIMOUT() {
        return FW_WI_TIMOUT;
    }

    public String getGPRS_APP_DW() {
        return GPRS_APP_DW;
    }

    public int getIDLE_SCREEN_TIMER() {
        return IDLE_SCREEN_TIMER;
    }

    public int getId() {
        return id;
    }

    public String getLOGO_URL() {
        return LOGO_URL;
    }

    public int getM_PASS_SET() {
        return M_PASS_SET;
    }

    public String getPAP_RCPT_MSG() {
        return PAP_RCPT_MSG;
    }

    public String getPAP_RCPT_TITL() {
        return PAP_RCPT_TITL;
    }

    public String getPAP_RCPT_URL() {
        return PAP_RCPT_URL;
    }

    public int getPOPUP_TIME_OUT() {
        return POPUP_TIME_OUT;
    }

    public String getPROMO_ID() {
        return PROMO_ID;
    }

    public String getP_PROMO_ID() {
        return P_PROMO_ID;
    }

    public int getQR_TME_OT() {
        return QR_TME_OT;
    }

    public String getRKL_GROUP_SL() {
        return RKL_GROUP_SL;
    }

    public String getRKL_GROUP_SL_TXT() {
        return RKL_GROUP_SL_TXT;
    }

    public String getRKL_GROUP_SL_TYP() {
        return RKL_GROUP_SL_TYP;
    }

    public String getRKL_TYP() {
        return RKL_TYP;
    }

    public int getSLEEP_TIME() {
        return SLEEP_TIME;
    }

    public String getSOS_TYP() {
        return SOS_TYP;
    }

    public int getSTTL_TME_OT() {
        return STTL_TME_OT;
    }

    public String getTIMEZONE() {
        return TIMEZONE;
    }

    public int getTRANSACTION_TIME_OUT() {
        return TRANSACTION_TIME_OUT;
    }

    /**
     * No setter rejects a value, so a negative timer or an empty string is stored exactly as
     * given.
     */
    public void setAPP_DOWNLOAD_TIMER(int APP_DOWNLOAD_TIMER) {
        this.APP_DOWNLOAD_TIMER = APP_DOWNLOAD_TIMER;
    }

    /**
     * Assignment stores the caller's String reference, so the getter later returns that same
     * object.
     */
    public void setAUTO_RKL(String AUTO_RKL) {
        this.AUTO_RKL = AUTO_RKL;
    }

    public void setCARD_SCREEN_TIMER(int CARD_SCREEN_TIMER) {
        this.CARD_SCREEN_TIMER = CARD_SCREEN_TIMER;
    }

    public void setCOMMNICATION_TIME_OUT(int COMMNICATION_TIME_OUT) {
        this.COMMNICATION_TIME_OUT = COMMNICATION_TIME_OUT;
    }

    public void setCUST_LOGO(String CUST_LOGO) {
        this.CUST_LOGO = CUST_LOGO;
    }

    public void setDEFAULT_TIMEZONE(String DEFAULT_TIMEZONE) {
        this.DEFAULT_TIMEZONE = DEFAULT_TIMEZONE;
    }

    public void setFWU(String FWU) {
        this.FWU = FWU;
    }

    public void setFW_AC_TIMOUT(int FW_AC_TIMOUT) {
        this.FW_AC_TIMOUT = FW_AC_TIMOUT;
    }

    public void setFW_CON_TIMER(int FW_CON_TIMER) {
        this.FW_CON_TIMER = FW_CON_TIMER;
    }

    public void setFW_GPRS_TIMOUT(int FW_GPRS_TIMOUT) {
        this.FW_GPRS_TIMOUT = FW_GPRS_TIMOUT;
    }

    public void setFW_NAME(String FW_NAME) {
        this.FW_NAME = FW_NAME;
    }

    public void setFW_SOURCE_NAME(String FW_SOURCE_NAME) {
        this.FW_SOURCE_NAME = FW_SOURCE_NAME;
    }

    public void setFW_WI_TIMOUT(int FW_WI_TIMOUT) {
        this.FW_WI_TIMOUT = FW_WI_TIMOUT;
    }

    public void setGPRS_APP_DW(String GPRS_APP_DW) {
        this.GPRS_APP_DW = GPRS_APP_DW;
    }

    public void setIDLE_SCREEN_TIMER(int IDLE_SCREEN_TIMER) {
        this.IDLE_SCREEN_TIMER = IDLE_SCREEN_TIMER;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLOGO_URL(String LOGO_URL) {
        this.LOGO_URL = LOGO_URL;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, which is why the
     * bare assignment reaches the field. Renaming the parameter to M_PASS_SET would make this line
     * assign the parameter to itself and leave the field at 0.
     */
    public void setM_PASS_SET(int m_PASS_SET) {
        M_PASS_SET = m_PASS_SET;
    }

    public void setPAP_RCPT_MSG(String PAP_RCPT_MSG) {
        this.PAP_RCPT_MSG = PAP_RCPT_MSG;
    }

    public void setPAP_RCPT_TITL(String PAP_RCPT_TITL) {
        this.PAP_RCPT_TITL = PAP_RCPT_TITL;
    }

    public void setPAP_RCPT_URL(String PAP_RCPT_URL) {
        this.PAP_RCPT_URL = PAP_RCPT_URL;
    }

    public void setPOPUP_TIME_OUT(int POPUP_TIME_OUT) {
        this.POPUP_TIME_OUT = POPUP_TIME_OUT;
    }

    public void setPROMO_ID(String PROMO_ID) {
        this.PROMO_ID = PROMO_ID;
    }

    /**
     * setP_PROMO_ID relies on the same case difference as setM_PASS_SET, so the parameter name
     * must stay distinct from P_PROMO_ID.
     */
    public void setP_PROMO_ID(String p_PROMO_ID) {
        P_PROMO_ID = p_PROMO_ID;
    }

    public void setQR_TME_OT(int QR_TME_OT) {
        this.QR_TME_OT = QR_TME_OT;
    }

    public void setRKL_GROUP_SL(String RKL_GROUP_SL) {
        this.RKL_GROUP_SL = RKL_GROUP_SL;
    }

    public void setRKL_GROUP_SL_TXT(String RKL_GROUP_SL_TXT) {
        this.RKL_GROUP_SL_TXT = RKL_GROUP_SL_TXT;
    }

    public void setRKL_GROUP_SL_TYP(String RKL_GROUP_SL_TYP) {
        this.RKL_GROUP_SL_TYP = RKL_GROUP_SL_TYP;
    }

    public void setRKL_TYP(String RKL_TYP) {
        this.RKL_TYP = RKL_TYP;
    }

    public void setSLEEP_TIME(int SLEEP_TIME) {
        this.SLEEP_TIME = SLEEP_TIME;
    }

    public void setSOS_TYP(String SOS_TYP) {
        this.SOS_TYP = SOS_TYP;
    }

    public void setSTTL_TME_OT(int STTL_TME_OT) {
        this.STTL_TME_OT = STTL_TME_OT;
    }

    /**
     * TIMEZONE and DEFAULT_TIMEZONE are separate fields with separate setters. Setting one never
     * changes the other, and neither string is parsed or validated here.
     */
    public void setTIMEZONE(String TIMEZONE) {
        this.TIMEZONE = TIMEZONE;
    }

    public void setTRANSACTION_TIME_OUT(int TRANSACTION_TIME_OUT) {
        this.TRANSACTION_TIME_OUT = TRANSACTION_TIME_OUT;
    }
}
