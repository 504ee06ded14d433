/*
 * Holds one record of tip, tax, suggestion and label settings as private String fields plus a
 * public int id, each exposed through a getter and setter that copy the reference in and out
 * without checks. No method touches more than one field, so fields can be set in any order and a
 * partly filled instance is allowed.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * Only the implicit no-argument constructor exists, so every String starts as null and id as 0.
 */
public class Tip {
    public int id;
    private String CUS_TIP;
    private String LOCAL_TAX;
   	private String MERCH_CAN_RM_TAX;
   	private String PSWD_PRT_RM_OPTION;
   	private String STATE_TAX;
   	/**
   	 * SUG_1 to SUG_4 are four independent fields rather than an array, so a fifth one would need
   	 * its own field, getter and setter. Nothing keeps their values ordered or distinct.
   	 */
   	private String SUG_1;
   	private String SUG_2;
   	private String SUG_3;
   	private String SUG_4;
   	private String TAX;
   	/**
   	 * TAX1_LABL and TAX2_LABL are separate from TAX, STATE_TAX and LOCAL_TAX; setting a tax value
   	 * never updates a label, or the reverse.
   	 */
   	private String TAX1_LABL;
   	private String TAX2_LABL;
   	private String TIP;
   	/**
   	 * TIP_AMOUNT and TIP_PER are Strings, so any arithmetic on them must parse them outside this
   	 * class; an empty or non-numeric value is stored as given.
   	 */
   	private String TIP_AMOUNT;
   	private String TIP_LINE;
   	private String TIP_PER;
   	private String TIP_SUG_PAP;
   	private String TIP_SUG_POS;
   	private String TIP_TYP;


    public String getCUS_TIP() {
        return CUS_TIP;
    }

    public int getId() {
        return id;
    }

    public String getLOCAL_TAX() {
        return LOCAL_TAX;
    }

    public String getMERCH_CAN_RM_TAX() {
        return MERCH_CAN_RM_TAX;
    }

    public String getPSWD_PRT_RM_OPTION() {
        return PSWD_PRT_RM_OPTION;
    }

    public String getSTATE_TAX() {
        return STATE_TAX;
    }

    public String getSUG_1() {
        return SUG_1;
    }

    public String getSUG_2() {
        return SUG_2;
    }

    public String getSUG_3() {
        return SUG_3;
    }

    public String getSUG_4() {
        return SUG_4;
    }

    public String getTAX() {
        return TAX;
    }

    public String getTAX1_LABL() {
        return TAX1_LABL;
    }

    public String getTAX2_LABL() {
        return TAX2_LABL;
    }

    public String getTIP() {
        return TIP;
    }

    public String getTIP_AMOUNT() {
        return TIP_AMOUNT;
    }

    public String getTIP_LINE() {
        return TIP_LINE;
    }

    public String getTIP_PER() {
        return TIP_PER;
    }

    public String getTIP_SUG_PAP() {
        return TIP_SUG_PAP;
    }

    public String getTIP_SUG_POS() {
        return TIP_SUG_POS;
    }

    public String getTIP_TYP() {
        return TIP_TYP;
    }

    public void setCUS_TIP(String CUS_TIP) {
        this.CUS_TIP = CUS_TIP;
    }

    /**
     * setId writes the same public field that callers may also assign directly.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLOCAL_TAX(String LOCAL_TAX) {
        this.LOCAL_TAX = LOCAL_TAX;
    }

    public void setMERCH_CAN_RM_TAX(String MERCH_CAN_RM_TAX) {
        this.MERCH_CAN_RM_TAX = MERCH_CAN_RM_TAX;
    }

    public void setPSWD_PRT_RM_OPTION(String PSWD_PRT_RM_OPTION) {
        this.PSWD_PRT_RM_OPTION = PSWD_PRT_RM_OPTION;
    }

    public void setSTATE_TAX(String STATE_TAX) {
        this.STATE_TAX = STATE_TAX;
    }

    public void setSUG_1(String SUG_1) {
        this.SUG_1 = SUG_1;
    }

    public void setSUG_2(String SUG_2) {
        this.SUG_2 = SUG_2;
    }

    public void setSUG_3(String SUG_3) {
        this.SUG_3 = SUG_3;
    }

    public void setSUG_4(String SUG_4) {
        this.SUG_4 = SUG_4;
    }

    public void setTAX(String TAX) {
        this.TAX = TAX;
    }

    public void setTAX1_LABL(String TAX1_LABL) {
        this.TAX1_LABL = TAX1_LABL;
    }

    public void setTAX2_LABL(String TAX2_LABL) {
        this.TAX2_LABL = TAX2_LABL;
    }

    public void setTIP(String TIP) {
        this.TIP = TIP;
    }

    public void setTIP_AMOUNT(String TIP_AMOUNT) {
        this.TIP_AMOUNT = TIP_AMOUNT;
    }

    public void setTIP_LINE(String TIP_LINE) {
        this.TIP_LINE = TIP_LINE;
    }

    public void setTIP_PER(String TIP_PER) {
        this.TIP_PER = TIP_PER;
    }

    public void setTIP_SUG_PAP(String TIP_SUG_PAP) {
        this.TIP_SUG_PAP = TIP_SUG_PAP;
    }

    public void setTIP_SUG_POS(String TIP_SUG_POS) {
        this.TIP_SUG_POS = TIP_SUG_POS;
    }

    /**
     * setTIP_TYP, like the other setters, keeps null as given, so getTIP_TYP can return null
     * afterwards.
     */
    public void setTIP_TYP(String TIP_TYP) {
        this.TIP_TYP = TIP_TYP;
    }
}
