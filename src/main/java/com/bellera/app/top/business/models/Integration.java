/*
 * Holds one set of integration settings as plain values with no behaviour of its own: each String
 * and int is written through a setter or, for the public fields, by direct assignment, and read
 * back unchanged through the matching getter. There is no declared constructor, so a new instance
 * starts with every String null and both ints (PAGO_ASSET and id) at 0 until something fills them.
 * Nothing here validates, trims, parses or links the values, so fields can be filled in any order
 * and an instance holds only what its writers left in it.
 */
package com.bellera.app.top.business.models;

public class Integration {
    /**
     * Most fields are public, so other code can assign them directly; a check placed in a setter
     * would not cover those direct writes.
     */
    public String AUTH_TOKEN;
    public String BRNCH_ID;
    public String CLNT_ID;
    public String CLNT_SERT_ID;
    public String CRYPTO_PAGO;
    /**
     * The nine GIFT_HOST fields, unlike the rest, are private, so outside this class they can be
     * read and changed only through their getters and setters.
     */
    private String GIFT_HOST;
    private String GIFT_HOST_CLIENT_KEY;
    private String GIFT_HOST_ID;
    private String GIFT_HOST_LC;
    private String GIFT_HOST_MID;
    private String GIFT_HOST_PW;
    private String GIFT_HOST_TID;
    private String GIFT_HOST_TYP;
    private String GIFT_HOST_UN;
    public String MRCHNT_ID;
    public String PAGO_API_KEY;
    /**
     * PAGO_ASSET is an int rather than a String, so an instance that never had it set reads 0 and
     * cannot be told apart from one set to 0.
     */
    public int PAGO_ASSET;
    public String PAGO_MRCHNT_ID;
    public String PAGO_POS_ID;
    public String PAGO_STORE_ID;
    public String PAGO_TYP;
    public String QR_CODE;
    public String REG_ID;
    /**
     * Timeout values like this one are kept as text with no conversion in this class, so a caller
     * that needs a number must parse it and cope with text that is not numeric.
     */
    public String SENSE_PASS_TIMEOUT;
    public String SENS_APIKY;
    public String SENS_ID;
    public String SENS_PIN;
    public String SENS_TAG;
    public String SEN_PASS;
    public String SEN_PASS_TYP;
    public String SPIN_AUTH;
    public String SPIN_BY_PASS;
    public String SPIN_MODE;
    public String SPIN_PROXY_HB;
    public String SPIN_PROXY_PORT;
    public String SPIN_PROXY_URL;
    public String TYP_INTG;
    /**
     * id is the other int field; like PAGO_ASSET it is 0 on a new instance, the same value a
     * stored 0 would give.
     */
    public int id;

    /**
     * Getters return the stored reference as is, so a field that was never set comes back as null.
     */
    public String getAUTH_TOKEN() {
        return this.AUTH_TOKEN;
    }

    public String getBRNCH_ID() {
        return this.BRNCH_ID;
    }

    public String getCLNT_ID() {
        return this.CLNT_ID;
    }

    public String getCLNT_SERT_ID() {
        return this.CLNT_SERT_ID;
    }

    public String getCRYPTO_PAGO() {
        return this.CRYPTO_PAGO;
    }

    /**
     * This and the other GIFT_HOST getters are how outside code reads those private fields.
     */
    public String getGIFT_HOST() {
        return this.GIFT_HOST;
    }

    public String getGIFT_HOST_CLIENT_KEY() {
        return this.GIFT_HOST_CLIENT_KEY;
    }

    public String getGIFT_HOST_ID() {
        return this.GIFT_HOST_ID;
    }

    public String getGIFT_HOST_LC() {
        return this.GIFT_HOST_LC;
    }

    public String getGIFT_HOST_MID() {
        return this.GIFT_HOST_MID;
    }

    public String getGIFT_HOST_PW() {
        return this.GIFT_HOST_PW;
    }

    public String getGIFT_HOST_TID() {
        return this.GIFT_HOST_TID;
    }

    public String getGIFT_HOST_TYP() {
        return this.GIFT_HOST_TYP;
    }

    public String getGIFT_HOST_UN() {
        return this.GIFT_HOST_UN;
    }

    /**
     * Returns 0 when setId was never called.
     */
    public int getId() {
        return this.id;
    }

    public String getMRCHNT_ID() {
        return this.MRCHNT_ID;
    }

    public String getPAGO_API_KEY() {
        return this.PAGO_API_KEY;
    }

    public int getPAGO_ASSET() {
        return this.PAGO_ASSET;
    }

    public String getPAGO_MRCHNT_ID() {
        return this.PAGO_MRCHNT_ID;
    }

    public String getPAGO_POS_ID() {
        return this.PAGO_POS_ID;
    }

    public String getPAGO_STORE_ID() {
        return this.PAGO_STORE_ID;
    }

    public String getPAGO_TYP() {
        return this.PAGO_TYP;
    }

    public String getQR_CODE() {
        return this.QR_CODE;
    }

    public String getREG_ID() {
        return this.REG_ID;
    }

    public String getSENSE_PASS_TIMEOUT() {
        return this.SENSE_PASS_TIMEOUT;
    }

    public String getSENS_APIKY() {
        return this.SENS_APIKY;
    }

    public String getSENS_ID() {
        return this.SENS_ID;
    }

    public String getSENS_PIN() {
        return this.SENS_PIN;
    }

    public String getSENS_TAG() {
        return this.SENS_TAG;
    }

    public String getSEN_PASS() {
        return this.SEN_PASS;
    }

    public String getSEN_PASS_TYP() {
        return this.SEN_PASS_TYP;
    }

    public String getSPIN_AUTH() {
        return this.SPIN_AUTH;
    }

    public String getSPIN_BY_PASS() {
        return this.SPIN_BY_PASS;
    }

    public String getSPIN_MODE() {
        return this.SPIN_MODE;
    }

    public String getSPIN_PROXY_HB() {
        return this.SPIN_PROXY_HB;
    }

    public String getSPIN_PROXY_PORT() {
        return this.SPIN_PROXY_PORT;
    }

    public String getSPIN_PROXY_URL() {
        return this.SPIN_PROXY_URL;
    }

    public String getTYP_INTG() {
        return this.TYP_INTG;
    }

    /**
     * Setters overwrite the field with whatever is passed, null included, and return void, so
     * calls on one instance cannot be chained.
     */
    public void setAUTH_TOKEN(String AUTH_TOKEN) {
        this.AUTH_TOKEN = AUTH_TOKEN;
    }

    public void setBRNCH_ID(String BRNCH_ID) {
        this.BRNCH_ID = BRNCH_ID;
    }

    public void setCLNT_ID(String CLNT_ID) {
        this.CLNT_ID = CLNT_ID;
    }

    public void setCLNT_SERT_ID(String CLNT_SERT_ID) {
        this.CLNT_SERT_ID = CLNT_SERT_ID;
    }

    public void setCRYPTO_PAGO(String CRYPTO_PAGO) {
        this.CRYPTO_PAGO = CRYPTO_PAGO;
    }

    /**
     * Accepts null, which getGIFT_HOST then returns.
     */
    public void setGIFT_HOST(String GIFT_HOST) {
        this.GIFT_HOST = GIFT_HOST;
    }

    public void setGIFT_HOST_CLIENT_KEY(String GIFT_HOST_CLIENT_KEY) {
        this.GIFT_HOST_CLIENT_KEY = GIFT_HOST_CLIENT_KEY;
    }

    public void setGIFT_HOST_ID(String GIFT_HOST_ID) {
        this.GIFT_HOST_ID = GIFT_HOST_ID;
    }

    public void setGIFT_HOST_LC(String GIFT_HOST_LC) {
        this.GIFT_HOST_LC = GIFT_HOST_LC;
    }

    public void setGIFT_HOST_MID(String GIFT_HOST_MID) {
        this.GIFT_HOST_MID = GIFT_HOST_MID;
    }

    public void setGIFT_HOST_PW(String GIFT_HOST_PW) {
        this.GIFT_HOST_PW = GIFT_HOST_PW;
    }

    public void setGIFT_HOST_TID(String GIFT_HOST_TID) {
        this.GIFT_HOST_TID = GIFT_HOST_TID;
    }

    public void setGIFT_HOST_TYP(String GIFT_HOST_TYP) {
        this.GIFT_HOST_TYP = GIFT_HOST_TYP;
    }

    public void setGIFT_HOST_UN(String GIFT_HOST_UN) {
        this.GIFT_HOST_UN = GIFT_HOST_UN;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMRCHNT_ID(String MRCHNT_ID) {
        this.MRCHNT_ID = MRCHNT_ID;
    }

    public void setPAGO_API_KEY(String PAGO_API_KEY) {
        this.PAGO_API_KEY = PAGO_API_KEY;
    }

    /**
     * Accepts any int, negative values included; no range is enforced.
     */
    public void setPAGO_ASSET(int PAGO_ASSET) {
        this.PAGO_ASSET = PAGO_ASSET;
    }

    public void setPAGO_MRCHNT_ID(String PAGO_MRCHNT_ID) {
        this.PAGO_MRCHNT_ID = PAGO_MRCHNT_ID;
    }

    public void setPAGO_POS_ID(String PAGO_POS_ID) {
        this.PAGO_POS_ID = PAGO_POS_ID;
    }

    public void setPAGO_STORE_ID(String PAGO_STORE_ID) {
        this.PAGO_STORE_ID = PAGO_STORE_ID;
    }

    public void setPAGO_TYP(String PAGO_TYP) {
        this.PAGO_TYP = PAGO_TYP;
    }

    public void setQR_CODE(String QR_CODE) {
        this.QR_CODE = QR_CODE;
    }

    public void setREG_ID(String REG_ID) {
        this.REG_ID = REG_ID;
    }

    public void setSENSE_PASS_TIMEOUT(String SENSE_PASS_TIMEOUT) {
        this.SENSE_PASS_TIMEOUT = SENSE_PASS_TIMEOUT;
    }

    public void setSENS_APIKY(String SENS_APIKY) {
        this.SENS_APIKY = SENS_APIKY;
    }

    public void setSENS_ID(String SENS_ID) {
        this.SENS_ID = SENS_ID;
    }

    public void setSENS_PIN(String SENS_PIN) {
        this.SENS_PIN = SENS_PIN;
    }

    public void setSENS_TAG(String SENS_TAG) {
        this.SENS_TAG = SENS_TAG;
    }

    public void setSEN_PASS(String SEN_PASS) {
        this.SEN_PASS = SEN_PASS;
    }

    public void setSEN_PASS_TYP(String SEN_PASS_TYP) {
        this.SEN_PASS_TYP = SEN_PASS_TYP;
    }

    public void setSPIN_AUTH(String SPIN_AUTH) {
        this.SPIN_AUTH = SPIN_AUTH;
    }

    public void setSPIN_BY_PASS(String SPIN_BY_PASS) {
        this.SPIN_BY_PASS = SPIN_BY_PASS;
    }

    public void setSPIN_MODE(String SPIN_MODE) {
        this.SPIN_MODE = SPIN_MODE;
    }

    public void setSPIN_PROXY_HB(String SPIN_PROXY_HB) {
        this.SPIN_PROXY_HB = SPIN_PROXY_HB;
    }

    /**
     * Stores the port as a String with no check that it is numeric or within the 0 to 65535 port
     * range.
     */
    public void setSPIN_PROXY_PORT(String SPIN_PROXY_PORT) {
        this.SPIN_PROXY_PORT = SPIN_PROXY_PORT;
    }

    public void setSPIN_PROXY_URL(String SPIN_PROXY_URL) {
        this.SPIN_PROXY_URL = SPIN_PROXY_URL;
    }

    /**
     * Changes TYP_INTG alone; PAGO_TYP, GIFT_HOST_TYP and SEN_PASS_TYP keep whatever values they
     * already had.
     */
    public void setTYP_INTG(String TYP_INTG) {
        this.TYP_INTG = TYP_INTG;
    }
}
