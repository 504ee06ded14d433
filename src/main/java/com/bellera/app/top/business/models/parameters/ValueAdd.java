/*
 * Holds one record of survey, split and TAG_ settings, all as Strings, plus an int id. Every field
 * is public, so callers may read and write them directly or through the getters and setters, which
 * only copy the reference. Both routes see the same value.
 */
package com.bellera.app.top.business.models.parameters;

public class ValueAdd {
    public int id;

   	/**
   	 * Because these fields are public, nothing stops a caller setting one to null or an empty
   	 * string. No setter can enforce a rule, because direct assignment would bypass it.
   	 */
   	public String CUS_SURV;
   	public String SAVE_TAG_EACH_TXN;
   	public String SPLIT_OPTION;
   	public String SUR_Q;
   	/**
   	 * The TAG_INVOICE_, TAG_LABL_ and TAG_TABLE_ groups each repeat a KEY and OPT field, but
   	 * nothing ties the fields of a group together; setting TAG_TABLE_OPT does not set TAG_TABLE_ID
   	 * or TAG_TABLE_KEY.
   	 */
   	public String TAG_INVOICE_KEY;
   	public String TAG_INVOICE_NO;
   	public String TAG_INVOICE_OPT;
   	public String TAG_LABL;
   	public String TAG_LABL_KEY;
   	public String TAG_LABL_OPT;
   	public String TAG_TABLE_ID;
   	public String TAG_TABLE_KEY;
   	public String TAG_TABLE_OPT;
   	public String TAG_TX;

    public String getCUS_SURV() {
        return CUS_SURV;
    }

    public int getId() {
        return id;
    }

    public String getSAVE_TAG_EACH_TXN() {
        return SAVE_TAG_EACH_TXN;
    }

    public String getSPLIT_OPTION() {
        return SPLIT_OPTION;
    }

    public String getSUR_Q() {
        return SUR_Q;
    }

    public String getTAG_INVOICE_KEY() {
        return TAG_INVOICE_KEY;
    }

    public String getTAG_INVOICE_NO() {
        return TAG_INVOICE_NO;
    }

    public String getTAG_INVOICE_OPT() {
        return TAG_INVOICE_OPT;
    }

    public String getTAG_LABL() {
        return TAG_LABL;
    }

    public String getTAG_LABL_KEY() {
        return TAG_LABL_KEY;
    }

    public String getTAG_LABL_OPT() {
        return TAG_LABL_OPT;
    }

    public String getTAG_TABLE_ID() {
        return TAG_TABLE_ID;
    }

    public String getTAG_TABLE_KEY() {
        return TAG_TABLE_KEY;
    }

    public String getTAG_TABLE_OPT() {
        return TAG_TABLE_OPT;
    }

    public String getTAG_TX() {
        return TAG_TX;
    }

    /**
     * Each setter's parameter begins with a lower-case letter, which lets the bare name on the
     * left refer to the field. Renaming the parameter to match the field would turn the line into
     * a self-assignment.
     */
    public void setCUS_SURV(String cUS_SURV) {
        CUS_SURV = cUS_SURV;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSAVE_TAG_EACH_TXN(String sAVE_TAG_EACH_TXN) {
        SAVE_TAG_EACH_TXN = sAVE_TAG_EACH_TXN;
    }

    public void setSPLIT_OPTION(String sPLIT_OPTION) {
        SPLIT_OPTION = sPLIT_OPTION;
    }

    public void setSUR_Q(String sUR_Q) {
        SUR_Q = sUR_Q;
    }

    public void setTAG_INVOICE_KEY(String tAG_INVOICE_KEY) {
        TAG_INVOICE_KEY = tAG_INVOICE_KEY;
    }

    public void setTAG_INVOICE_NO(String tAG_INVOICE_NO) {
        TAG_INVOICE_NO = tAG_INVOICE_NO;
    }

    public void setTAG_INVOICE_OPT(String tAG_INVOICE_OPT) {
        TAG_INVOICE_OPT = tAG_INVOICE_OPT;
    }

    public void setTAG_LABL(String tAG_LABL) {
        TAG_LABL = tAG_LABL;
    }

    public void setTAG_LABL_KEY(String tAG_LABL_KEY) {
        TAG_LABL_KEY = tAG_LABL_KEY;
    }

    public void setTAG_LABL_OPT(String tAG_LABL_OPT) {
        TAG_LABL_OPT = tAG_LABL_OPT;
    }

    public void setTAG_TABLE_ID(String tAG_TABLE_ID) {
        TAG_TABLE_ID = tAG_TABLE_ID;
    }

    public void setTAG_TABLE_KEY(String tAG_TABLE_KEY) {
        TAG_TABLE_KEY = tAG_TABLE_KEY;
    }

    public void setTAG_TABLE_OPT(String tAG_TABLE_OPT) {
        TAG_TABLE_OPT = tAG_TABLE_OPT;
    }

    public void setTAG_TX(String tAG_TX) {
        TAG_TX = tAG_TX;
    }
}
