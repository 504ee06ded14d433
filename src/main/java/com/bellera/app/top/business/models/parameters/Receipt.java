/*
 * Holds receipt print settings as a mutable bean. It has four header lines, two footer lines, a
 * disclaimer, copy texts, three flag strings and an int id. Each private field is stored and
 * returned unchanged through its own getter and setter, with no validation.
 */
package com.bellera.app.top.business.models.parameters;

public class Receipt {

    /**
     * The id field is public, so it can be assigned without setId. It starts at 0, and the String
     * fields start as null.
     */
    public int id;
    private String HEADER1;
    private String HEADER2;
    private String HEADER3;
    private String HEADER4;
    private String FOOTER1;
    private String FOOTER2;
    private String disclaimer;
    /**
     * The flag fields are strings, not booleans. Nothing here interprets values such as "Y" or
     * "1", and an unset flag stays null rather than false.
     */
    private String CUSTOMER_COPY_FLAG;
    private String CUSTOMER_COPY;
    private String MERCHANT_COPY;
    /**
     * No_Receipt_FLAG is stored separately from CUSTOMER_COPY_FLAG and C_COPY_CONFIRM. Setting it
     * does not clear or change them.
     */
    private String No_Receipt_FLAG;
    private String C_COPY_CONFIRM;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHEADER1() {
        return HEADER1;
    }

    public void setHEADER1(String HEADER1) {
        this.HEADER1 = HEADER1;
    }

    public String getHEADER2() {
        return HEADER2;
    }

    public void setHEADER2(String HEADER2) {
        this.HEADER2 = HEADER2;
    }

    public String getHEADER3() {
        return HEADER3;
    }

    public void setHEADER3(String HEADER3) {
        this.HEADER3 = HEADER3;
    }

    public String getHEADER4() {
        return HEADER4;
    }

    public void setHEADER4(String HEADER4) {
        this.HEADER4 = HEADER4;
    }

    public String getFOOTER1() {
        return FOOTER1;
    }

    public void setFOOTER1(String FOOTER1) {
        this.FOOTER1 = FOOTER1;
    }

    public String getFOOTER2() {
        return FOOTER2;
    }

    public void setFOOTER2(String FOOTER2) {
        this.FOOTER2 = FOOTER2;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getCUSTOMER_COPY_FLAG() {
        return CUSTOMER_COPY_FLAG;
    }

    public void setCUSTOMER_COPY_FLAG(String CUSTOMER_COPY_FLAG) {
        this.CUSTOMER_COPY_FLAG = CUSTOMER_COPY_FLAG;
    }

    public String getCUSTOMER_COPY() {
        return CUSTOMER_COPY;
    }

    public void setCUSTOMER_COPY(String CUSTOMER_COPY) {
        this.CUSTOMER_COPY = CUSTOMER_COPY;
    }

    public String getMERCHANT_COPY() {
        return MERCHANT_COPY;
    }

    public void setMERCHANT_COPY(String MERCHANT_COPY) {
        this.MERCHANT_COPY = MERCHANT_COPY;
    }

    public String getNo_Receipt_FLAG() {
        return No_Receipt_FLAG;
    }

    public void setNo_Receipt_FLAG(String No_Receipt_FLAG) {
        this.No_Receipt_FLAG = No_Receipt_FLAG;
    }

    public String getC_COPY_CONFIRM() {
        return C_COPY_CONFIRM;
    }

    /**
     * c_COPY_CONFIRM and C_COPY_CONFIRM differ only in case, and Java treats them as different
     * names, so this bare assignment writes the field.
     */
    public void setC_COPY_CONFIRM(String c_COPY_CONFIRM) {
        C_COPY_CONFIRM = c_COPY_CONFIRM;
    }
}
