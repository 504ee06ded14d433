/*
 * Holds one record of card, transaction, signature and message settings, plus a group of _PSWD
 * strings, as fields with a getter and setter each. Most fields start as null, but every _PSWD
 * field starts as a string literal equal to its own name, and its getter returns that literal
 * until the matching setter replaces it. Three fields have package access and can also be read or
 * written directly by classes in this package. No method touches more than one field, and no order
 * of calls is required.
 */
package com.bellera.app.top.business.models.parameters;

public class TransactionInfo {
    public int id;
    private String AVS;
   	private String CARD_SCHEME;
   	private String CARD_TYPE;
   	private String CRD_TYP_CSH_BAK;
   	private String CRD_TYP_PIN;
   	private String EXP_VALID;
   	private String KEY_IN;
   	private String MCVV;
   	private String P2P_ENC;
   	private String PRINT_SAVE_MSG;
   	private String SAVE_MSG_LABEL;
   	private String SHOW_TXN_APPROVAL;
   	private String SIG_LINE;
   	private String SIG_SCREEN;
   	private String TX_MODE;
   	private String TX_TYPE;

    /**
     * CARD_NO_4_DIGITS_COUNT, CARD_NO_4_DIGITS and PIN_BYPS_DB have no access modifier, so code in
     * the same package can change them without going through the setters below. All three are null
     * until set.
     */
    String CARD_NO_4_DIGITS_COUNT;
    /**
     * This one declaration creates two separate String fields, CARD_NO_4_DIGITS and PIN_BYPS_DB,
     * and each has its own getter and setter.
     */
    String CARD_NO_4_DIGITS,PIN_BYPS_DB;

    public String getAVS() {
        return AVS;
    }

    /**
     * getBATCH_PSWD reads a field declared further down; Java allows this because instance fields
     * are visible throughout the class body whatever their textual order.
     */
    public String getBATCH_PSWD() {
        return BATCH_PSWD;
    }

    public String getCARD_NO_4_DIGITS_COUNT() {
        return CARD_NO_4_DIGITS_COUNT;
    }

    public void setCARD_NO_4_DIGITS_COUNT(String cARD_NO_4_DIGITS_COUNT) {
        CARD_NO_4_DIGITS_COUNT = cARD_NO_4_DIGITS_COUNT;
    }

    public String getCARD_NO_4_DIGITS() {
        return CARD_NO_4_DIGITS;
    }

    public void setCARD_NO_4_DIGITS(String cARD_NO_4_DIGITS) {
        CARD_NO_4_DIGITS = cARD_NO_4_DIGITS;
    }

    public String getPIN_BYPS_DB() {
        return PIN_BYPS_DB;
    }

    public void setPIN_BYPS_DB(String pIN_BYPS_DB) {
        PIN_BYPS_DB = pIN_BYPS_DB;
    }

    public String getCARD_SCHEME() {
        return CARD_SCHEME;
    }

    public String getCARD_TYPE() {
        return CARD_TYPE;
    }

    public String getCRD_TYP_CSH_BAK() {
        return CRD_TYP_CSH_BAK;
    }

    public String getCRD_TYP_PIN() {
        return CRD_TYP_PIN;
    }

    public String getEXP_VALID() {
        return EXP_VALID;
    }

    public String getKEY_IN() {
        return KEY_IN;
    }

    public String getMCVV() {
        return MCVV;
    }

    public String getP2P_ENC() {
        return P2P_ENC;
    }

    public String getPRINT_SAVE_MSG() {
        return PRINT_SAVE_MSG;
    }

    public String getSAVE_MSG_LABEL() {
        return SAVE_MSG_LABEL;
    }

    public String getSHOW_TXN_APPROVAL() {
        return SHOW_TXN_APPROVAL;
    }

    public String getSIG_LINE() {
        return SIG_LINE;
    }

    public String getSIG_SCREEN() {
        return SIG_SCREEN;
    }

    public String getTX_MODE() {
        return TX_MODE;
    }

    public String getTX_TYPE() {
        return TX_TYPE;
    }

    public int getId() {
        return id;
    }

    public String getREFUND_PSWD() {
        return REFUND_PSWD;
    }

    public String getVOID_PSWD() {
        return VOID_PSWD;
    }

    public String getPREAUTH_PSWD() {
        return PREAUTH_PSWD;
    }

    public String getTICKET_PSWD() {
        return TICKET_PSWD;
    }

    public String getUPGRADE_PSWD() {
        return UPGRADE_PSWD;
    }

    public String getREPRINT_PSWD() {
        return REPRINT_PSWD;
    }

    public String getREPORTS_PSWD() {
        return REPORTS_PSWD;
    }

    public String getTIP_ADJUST_PSWD() {
        return TIP_ADJUST_PSWD;
    }

    public String getPRE_SALE_PSWD() {
        return PRE_SALE_PSWD;
    }

    public String getGIFT_PSWD() {
        return GIFT_PSWD;
    }

    /**
     * Each _PSWD field is initialised to its own name, so getREFUND_PSWD on a fresh instance
     * returns "REFUND_PSWD", not null. Field initialisers run as part of construction, so this
     * holds before any setter is called.
     */
    private String REFUND_PSWD = "REFUND_PSWD";
   	private String VOID_PSWD = "VOID_PSWD";
   	private String PREAUTH_PSWD = "PREAUTH_PSWD";
   	private String TICKET_PSWD = "TICKET_PSWD";
   	private String UPGRADE_PSWD = "UPGRADE_PSWD";
   	private String REPRINT_PSWD = "REPRINT_PSWD";
   	private String BATCH_PSWD = "BATCH_PSWD";
   	private String REPORTS_PSWD = "REPORTS_PSWD";
   	private String TIP_ADJUST_PSWD = "TIP_ADJUST_PSWD";
   	private String PRE_SALE_PSWD = "PRE_SALE_PSWD";
   	private String GIFT_PSWD = "GIFT_PSWD";

    public void setAVS(String AVS) {
        this.AVS = AVS;
    }

    /**
     * setBATCH_PSWD overwrites the initial literal, and no method here restores it.
     */
    public void setBATCH_PSWD(String BATCH_PSWD) {
        this.BATCH_PSWD = BATCH_PSWD;
    }

    public void setCARD_SCHEME(String CARD_SCHEME) {
        this.CARD_SCHEME = CARD_SCHEME;
    }

    public void setCARD_TYPE(String CARD_TYPE) {
        this.CARD_TYPE = CARD_TYPE;
    }

    public void setCRD_TYP_CSH_BAK(String CRD_TYP_CSH_BAK) {
        this.CRD_TYP_CSH_BAK = CRD_TYP_CSH_BAK;
    }

    public void setCRD_TYP_PIN(String CRD_TYP_PIN) {
        this.CRD_TYP_PIN = CRD_TYP_PIN;
    }

    public void setEXP_VALID(String EXP_VALID) {
        this.EXP_VALID = EXP_VALID;
    }

    public void setKEY_IN(String KEY_IN) {
        this.KEY_IN = KEY_IN;
    }

    public void setMCVV(String MCVV) {
        this.MCVV = MCVV;
    }

    /**
     * The parameter is lower case, so the bare name P2P_ENC resolves to the field. Giving the
     * parameter the field's exact name would need this. in front, or the field would stay
     * unchanged.
     */
    public void setP2P_ENC(String p2p_enc) {
        P2P_ENC = p2p_enc;
    }

    public void setPRINT_SAVE_MSG(String PRINT_SAVE_MSG) {
        this.PRINT_SAVE_MSG = PRINT_SAVE_MSG;
    }

    public void setSAVE_MSG_LABEL(String save_msg_label) {
        SAVE_MSG_LABEL = save_msg_label;
    }

    public void setSHOW_TXN_APPROVAL(String SHOW_TXN_APPROVAL) {
        this.SHOW_TXN_APPROVAL = SHOW_TXN_APPROVAL;
    }

    public void setSIG_LINE(String sig_line) {
        SIG_LINE = sig_line;
    }

    public void setSIG_SCREEN(String sig_screen) {
        SIG_SCREEN = sig_screen;
    }

    public void setTX_MODE(String tx_mode) {
        TX_MODE = tx_mode;
    }

    public void setTX_TYPE(String tx_type) {
        TX_TYPE = tx_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setREFUND_PSWD(String REFUND_PSWD) {
        this.REFUND_PSWD = REFUND_PSWD;
    }

    /**
     * setVOID_PSWD, like setREPORTS_PSWD, relies on the same case difference between parameter and
     * field. Passing null here replaces the initial literal with null.
     */
    public void setVOID_PSWD(String void_pswd) {
        VOID_PSWD = void_pswd;
    }

    public void setPREAUTH_PSWD(String PREAUTH_PSWD) {
        this.PREAUTH_PSWD = PREAUTH_PSWD;
    }

    public void setTICKET_PSWD(String TICKET_PSWD) {
        this.TICKET_PSWD = TICKET_PSWD;
    }

    public void setUPGRADE_PSWD(String UPGRADE_PSWD) {
        this.UPGRADE_PSWD = UPGRADE_PSWD;
    }

    public void setREPRINT_PSWD(String REPRINT_PSWD) {
        this.REPRINT_PSWD = REPRINT_PSWD;
    }

    public void setREPORTS_PSWD(String reports_pswd) {
        REPORTS_PSWD = reports_pswd;
    }

    public void setTIP_ADJUST_PSWD(String TIP_ADJUST_PSWD) {
        this.TIP_ADJUST_PSWD = TIP_ADJUST_PSWD;
    }

    public void setPRE_SALE_PSWD(String PRE_SALE_PSWD) {
        this.PRE_SALE_PSWD = PRE_SALE_PSWD;
    }

    /**
     * setGIFT_PSWD stores the value as given, with no length or format check.
     */
    public void setGIFT_PSWD(String GIFT_PSWD) {
        this.GIFT_PSWD = GIFT_PSWD;
    }
}
