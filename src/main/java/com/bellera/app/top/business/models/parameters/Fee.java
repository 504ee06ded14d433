/*
 * Stores one fee configuration as a mutable bean made of text fields and an int id. Each private
 * field has a getter that returns it and a setter that replaces it. Nothing parses or validates
 * values, and no rule links one field to another, so amounts, percentages and flags are kept
 * exactly as callers pass them. A base group of fields is followed by a SUR_ group that repeats
 * several base names as separate fields, and nothing keeps the two copies in step.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * No constructor is declared, so the implicit no-argument constructor leaves every String null and
 * id at 0 until setters run.
 */
public class Fee {
    /**
     * The id field is public, so code can assign it directly or through setId. Both routes reach
     * the same field.
     */
    public int id;
    private String FEE;
    /**
     * Amounts and percentages are plain text. A value such as "2.50" or "abc" is stored as given,
     * and nothing in this class turns it into a number.
     */
    private String FEE_AMOUNT;
    private String FEE_TYPE;
    private String FEE_PER;
    private String DISPLAY_LABEL;
    /**
     * PASSWORD_PRT_RM_OPTION and MERCH_CAN_RM_FEE each have a SUR_ twin further down. Writing one
     * field of a pair leaves the other unchanged.
     */
    private String PASSWORD_PRT_RM_OPTION;
    private String MERCH_CAN_RM_FEE;
    /**
     * APPLY_FEE_TIP and APPLY_SUR_TIP are set and read separately, and no rule makes them agree.
     */
    private String APPLY_FEE_TIP;
    private String APPLY_SUR_TIP;
    private String APPLY_FEE_DEBIT_CRD;
    private String CF_PRPT;
    private String CSH_MSG_IN_CRD;
    private String CRD_MSG_IN_CSH;
    private String ADJUST_PRICE;
    private String CC_PDC_TXT;
    /**
     * TX_AMT_PER, SR_TX_AMT and TAX_ON_FEE are independent strings, and none is computed from
     * another here.
     */
    private String TX_AMT_PER;
    private String SR_TX_AMT;
    private String TAX_ON_FEE;
    /**
     * DISCLOSE_FEE_CUS has a separate twin, SUR_DISCLOSE_FEE_CUS. Setting one does not fill the
     * other.
     */
    private String DISCLOSE_FEE_CUS;
    private String CCC_FEE_TIP_LINE;
    private String CC_SB;
    private String CC_PDC;
    private String TCD_AET;
    /**
     * The TCD_ block contains two label/text pairs: TCD_SAV_MSG_LABEL with TCD_SAV_MSG, and
     * TCD_MSRP_LABEL with TCD_MSRP. Each is set on its own, so a label can hold text while its
     * partner stays null.
     */
    private String TCD_SAV_MSG_LABEL;
    private String TCD_SAV_MSG;
    private String TCD_MSRP_LABEL;
    private String TCD_MSRP;
    private String TCD_CALCULATOR;
    private String TCD_TDEB_CASH;
    private String TCD_SKIP_ITEM;
    private String TCD_PIL;
    private String TCD_SD;
    private String PWD_PR_ADJUST_OPTION;
    private String SVC_DBT;
    private String MOP_BASED_PRICING;
    /**
     * The four D_PER_/D_AMT_ fields cover DDA and CR variants as separate strings. None defaults
     * from another, so setting D_PER_CR alone leaves D_PER_DDA null.
     */
    private String D_PER_DDA;
    private String D_PER_CR;
    private String D_AMT_CR;
    private String D_AMT_DDA;
    private String D_AFT;
    private String D_DL_F;
    private String D_DL_D;
    /**
     * The RP_ fields share a prefix, but nothing here ties them together. Each can be set or left
     * null on its own.
     */
    private String RP_DIS_TXT;
    private String RP_SH_DIS;
    private String RP_PWD;
    private String RP_UN;
    private String RP_GT;

    /**
     * The SUR_ group stores debit and credit labels separately. SUR_AMOUNT and SUR_FEE_PER are
     * also separate from their DEBIT variants, so a DEBIT field left unset stays null even when
     * its partner holds a value.
     */
    private String SUR_DISPLAY_LABEL_DEBIT;
    private String SUR_DISPLAY_LABEL_CREDIT;
    private String SUR_AMOUNT;
    private String SUR_DEBIT_AMOUNT;
    private String SUR_FEE_PER;
    private String SUR_DEBIT_FEE_PER;
    private String SUR_MERCH_CAN_RM_FEE;
    private String SUR_PASSWORD_PRT_RM_OPTION ;
    private String SUR_DISCLOSE_FEE_CUS;

    /**
     * These two SUR_ accessors sit before getId, away from the other SUR_ accessors. Member order
     * has no effect on behaviour in Java.
     */
    public String getSUR_MERCH_CAN_RM_FEE() {
        return SUR_MERCH_CAN_RM_FEE;
    }

    public void setSUR_MERCH_CAN_RM_FEE(String SUR_MERCH_CAN_RM_FEE) {
        this.SUR_MERCH_CAN_RM_FEE = SUR_MERCH_CAN_RM_FEE;
    }

    public String getSUR_PASSWORD_PRT_RM_OPTION() {
        return SUR_PASSWORD_PRT_RM_OPTION;
    }

    public void setSUR_PASSWORD_PRT_RM_OPTION(String SUR_PASSWORD_PRT_RM_OPTION) {
        this.SUR_PASSWORD_PRT_RM_OPTION = SUR_PASSWORD_PRT_RM_OPTION;
    }

    /**
     * Because id is public, getId also returns any value written to the field directly, not just
     * values passed through setId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFEE() {
        return FEE;
    }

    /**
     * Setters store the reference with no null check. Calling setFEE(null) puts the field back to
     * its starting state.
     */
    public void setFEE(String FEE) {
        this.FEE = FEE;
    }

    public String getFEE_AMOUNT() {
        return FEE_AMOUNT;
    }

    /**
     * The text is stored unchanged, so a value such as "1,000.00" keeps its comma and is not
     * normalised.
     */
    public void setFEE_AMOUNT(String FEE_AMOUNT) {
        this.FEE_AMOUNT = FEE_AMOUNT;
    }

    public String getFEE_TYPE() {
        return FEE_TYPE;
    }

    public void setFEE_TYPE(String FEE_TYPE) {
        this.FEE_TYPE = FEE_TYPE;
    }

    public String getFEE_PER() {
        return FEE_PER;
    }

    public void setFEE_PER(String FEE_PER) {
        this.FEE_PER = FEE_PER;
    }

    public String getDISPLAY_LABEL() {
        return DISPLAY_LABEL;
    }

    public void setDISPLAY_LABEL(String DISPLAY_LABEL) {
        this.DISPLAY_LABEL = DISPLAY_LABEL;
    }

    /**
     * This getter reads only the base field. The SUR_ variant is reached through
     * getSUR_PASSWORD_PRT_RM_OPTION.
     */
    public String getPASSWORD_PRT_RM_OPTION() {
        return PASSWORD_PRT_RM_OPTION;
    }

    public void setPASSWORD_PRT_RM_OPTION(String PASSWORD_PRT_RM_OPTION) {
        this.PASSWORD_PRT_RM_OPTION = PASSWORD_PRT_RM_OPTION;
    }

    /**
     * This getter returns only the base value. SUR_MERCH_CAN_RM_FEE is held and read separately.
     */
    public String getMERCH_CAN_RM_FEE() {
        return MERCH_CAN_RM_FEE;
    }

    public void setMERCH_CAN_RM_FEE(String MERCH_CAN_RM_FEE) {
        this.MERCH_CAN_RM_FEE = MERCH_CAN_RM_FEE;
    }

    public String getAPPLY_FEE_TIP() {
        return APPLY_FEE_TIP;
    }

    public void setAPPLY_FEE_TIP(String APPLY_FEE_TIP) {
        this.APPLY_FEE_TIP = APPLY_FEE_TIP;
    }

    public String getAPPLY_SUR_TIP() {
        return APPLY_SUR_TIP;
    }

    public void setAPPLY_SUR_TIP(String APPLY_SUR_TIP) {
        this.APPLY_SUR_TIP = APPLY_SUR_TIP;
    }

    public String getAPPLY_FEE_DEBIT_CRD() {
        return APPLY_FEE_DEBIT_CRD;
    }

    public void setAPPLY_FEE_DEBIT_CRD(String APPLY_FEE_DEBIT_CRD) {
        this.APPLY_FEE_DEBIT_CRD = APPLY_FEE_DEBIT_CRD;
    }

    public String getCF_PRPT() {
        return CF_PRPT;
    }

    public void setCF_PRPT(String CF_PRPT) {
        this.CF_PRPT = CF_PRPT;
    }

    public String getCSH_MSG_IN_CRD() {
        return CSH_MSG_IN_CRD;
    }

    public void setCSH_MSG_IN_CRD(String CSH_MSG_IN_CRD) {
        this.CSH_MSG_IN_CRD = CSH_MSG_IN_CRD;
    }

    public String getCRD_MSG_IN_CSH() {
        return CRD_MSG_IN_CSH;
    }

    public void setCRD_MSG_IN_CSH(String CRD_MSG_IN_CSH) {
        this.CRD_MSG_IN_CSH = CRD_MSG_IN_CSH;
    }

    public String getADJUST_PRICE() {
        return ADJUST_PRICE;
    }

    public void setADJUST_PRICE(String ADJUST_PRICE) {
        this.ADJUST_PRICE = ADJUST_PRICE;
    }

    public String getCC_PDC_TXT() {
        return CC_PDC_TXT;
    }

    public void setCC_PDC_TXT(String CC_PDC_TXT) {
        this.CC_PDC_TXT = CC_PDC_TXT;
    }

    public String getTX_AMT_PER() {
        return TX_AMT_PER;
    }

    public void setTX_AMT_PER(String TX_AMT_PER) {
        this.TX_AMT_PER = TX_AMT_PER;
    }

    public String getSR_TX_AMT() {
        return SR_TX_AMT;
    }

    public void setSR_TX_AMT(String SR_TX_AMT) {
        this.SR_TX_AMT = SR_TX_AMT;
    }

    public String getTAX_ON_FEE() {
        return TAX_ON_FEE;
    }

    public void setTAX_ON_FEE(String TAX_ON_FEE) {
        this.TAX_ON_FEE = TAX_ON_FEE;
    }

    /**
     * This getter returns only the base field. It never falls back to SUR_DISCLOSE_FEE_CUS when
     * the base value is null.
     */
    public String getDISCLOSE_FEE_CUS() {
        return DISCLOSE_FEE_CUS;
    }

    public void setDISCLOSE_FEE_CUS(String DISCLOSE_FEE_CUS) {
        this.DISCLOSE_FEE_CUS = DISCLOSE_FEE_CUS;
    }

    public String getCCC_FEE_TIP_LINE() {
        return CCC_FEE_TIP_LINE;
    }

    public void setCCC_FEE_TIP_LINE(String CCC_FEE_TIP_LINE) {
        this.CCC_FEE_TIP_LINE = CCC_FEE_TIP_LINE;
    }

    public String getCC_SB() {
        return CC_SB;
    }

    public void setCC_SB(String CC_SB) {
        this.CC_SB = CC_SB;
    }

    public String getCC_PDC() {
        return CC_PDC;
    }

    public void setCC_PDC(String CC_PDC) {
        this.CC_PDC = CC_PDC;
    }

    public String getTCD_AET() {
        return TCD_AET;
    }

    public void setTCD_AET(String TCD_AET) {
        this.TCD_AET = TCD_AET;
    }

    /**
     * The label and its text, TCD_SAV_MSG, come from separate getters. A caller that needs both
     * must read both.
     */
    public String getTCD_SAV_MSG_LABEL() {
        return TCD_SAV_MSG_LABEL;
    }

    public void setTCD_SAV_MSG_LABEL(String TCD_SAV_MSG_LABEL) {
        this.TCD_SAV_MSG_LABEL = TCD_SAV_MSG_LABEL;
    }

    public String getTCD_SAV_MSG() {
        return TCD_SAV_MSG;
    }

    public void setTCD_SAV_MSG(String TCD_SAV_MSG) {
        this.TCD_SAV_MSG = TCD_SAV_MSG;
    }

    public String getTCD_MSRP_LABEL() {
        return TCD_MSRP_LABEL;
    }

    public void setTCD_MSRP_LABEL(String TCD_MSRP_LABEL) {
        this.TCD_MSRP_LABEL = TCD_MSRP_LABEL;
    }

    public String getTCD_MSRP() {
        return TCD_MSRP;
    }

    public void setTCD_MSRP(String TCD_MSRP) {
        this.TCD_MSRP = TCD_MSRP;
    }

    public String getTCD_CALCULATOR() {
        return TCD_CALCULATOR;
    }

    public void setTCD_CALCULATOR(String TCD_CALCULATOR) {
        this.TCD_CALCULATOR = TCD_CALCULATOR;
    }

    public String getTCD_TDEB_CASH() {
        return TCD_TDEB_CASH;
    }

    public void setTCD_TDEB_CASH(String TCD_TDEB_CASH) {
        this.TCD_TDEB_CASH = TCD_TDEB_CASH;
    }

    public String getTCD_SKIP_ITEM() {
        return TCD_SKIP_ITEM;
    }

    public void setTCD_SKIP_ITEM(String TCD_SKIP_ITEM) {
        this.TCD_SKIP_ITEM = TCD_SKIP_ITEM;
    }

    public String getTCD_PIL() {
        return TCD_PIL;
    }

    public void setTCD_PIL(String TCD_PIL) {
        this.TCD_PIL = TCD_PIL;
    }

    public String getTCD_SD() {
        return TCD_SD;
    }

    public void setTCD_SD(String TCD_SD) {
        this.TCD_SD = TCD_SD;
    }

    public String getPWD_PR_ADJUST_OPTION() {
        return PWD_PR_ADJUST_OPTION;
    }

    public void setPWD_PR_ADJUST_OPTION(String PWD_PR_ADJUST_OPTION) {
        this.PWD_PR_ADJUST_OPTION = PWD_PR_ADJUST_OPTION;
    }

    public String getSVC_DBT() {
        return SVC_DBT;
    }

    public void setSVC_DBT(String SVC_DBT) {
        this.SVC_DBT = SVC_DBT;
    }

    public String getMOP_BASED_PRICING() {
        return MOP_BASED_PRICING;
    }

    public void setMOP_BASED_PRICING(String MOP_BASED_PRICING) {
        this.MOP_BASED_PRICING = MOP_BASED_PRICING;
    }

    /**
     * Each D_ getter returns its own field unchanged. If D_PER_DDA is null, nothing takes its
     * place from D_PER_CR.
     */
    public String getD_PER_DDA() {
        return D_PER_DDA;
    }

    public void setD_PER_DDA(String D_PER_DDA) {
        this.D_PER_DDA = D_PER_DDA;
    }

    public String getD_PER_CR() {
        return D_PER_CR;
    }

    public void setD_PER_CR(String D_PER_CR) {
        this.D_PER_CR = D_PER_CR;
    }

    public String getD_AMT_CR() {
        return D_AMT_CR;
    }

    public void setD_AMT_CR(String D_AMT_CR) {
        this.D_AMT_CR = D_AMT_CR;
    }

    public String getD_AMT_DDA() {
        return D_AMT_DDA;
    }

    public void setD_AMT_DDA(String D_AMT_DDA) {
        this.D_AMT_DDA = D_AMT_DDA;
    }

    public String getD_AFT() {
        return D_AFT;
    }

    public void setD_AFT(String D_AFT) {
        this.D_AFT = D_AFT;
    }

    public String getD_DL_F() {
        return D_DL_F;
    }

    public void setD_DL_F(String D_DL_F) {
        this.D_DL_F = D_DL_F;
    }

    public String getD_DL_D() {
        return D_DL_D;
    }

    public void setD_DL_D(String D_DL_D) {
        this.D_DL_D = D_DL_D;
    }

    public String getRP_DIS_TXT() {
        return RP_DIS_TXT;
    }

    public void setRP_DIS_TXT(String RP_DIS_TXT) {
        this.RP_DIS_TXT = RP_DIS_TXT;
    }

    public String getRP_SH_DIS() {
        return RP_SH_DIS;
    }

    public void setRP_SH_DIS(String RP_SH_DIS) {
        this.RP_SH_DIS = RP_SH_DIS;
    }

    public String getRP_PWD() {
        return RP_PWD;
    }

    public void setRP_PWD(String RP_PWD) {
        this.RP_PWD = RP_PWD;
    }

    public String getRP_UN() {
        return RP_UN;
    }

    public void setRP_UN(String RP_UN) {
        this.RP_UN = RP_UN;
    }

    public String getRP_GT() {
        return RP_GT;
    }

    public void setRP_GT(String RP_GT) {
        this.RP_GT = RP_GT;
    }

    public String getSUR_DISPLAY_LABEL_DEBIT() {
        return SUR_DISPLAY_LABEL_DEBIT;
    }

    /**
     * The parameter shadows the field, so the this. prefix is what sends the write to the field.
     * Without it the parameter would be assigned to itself and the field would stay null. The
     * space before the parameter list is legal Java.
     */
    public void setSUR_DISPLAY_LABEL_DEBIT (String SUR_DISPLAY_LABEL_DEBIT) {
        this.SUR_DISPLAY_LABEL_DEBIT  = SUR_DISPLAY_LABEL_DEBIT ;
    }

    public String getSUR_DISPLAY_LABEL_CREDIT() {
        return SUR_DISPLAY_LABEL_CREDIT;
    }

    public void setSUR_DISPLAY_LABEL_CREDIT(String SUR_DISPLAY_LABEL_CREDIT) {
        this.SUR_DISPLAY_LABEL_CREDIT  = SUR_DISPLAY_LABEL_CREDIT ;
    }

    public String getSUR_AMOUNT() {
        return SUR_AMOUNT;
    }

    /**
     * This setter writes only SUR_AMOUNT. SUR_DEBIT_AMOUNT keeps whatever value it already had.
     */
    public void setSUR_AMOUNT(String SUR_AMOUNT) {
        this.SUR_AMOUNT  = SUR_AMOUNT ;
    }

    public String getSUR_DEBIT_AMOUNT() {
        return SUR_DEBIT_AMOUNT;
    }

    public void setSUR_DEBIT_AMOUNT(String SUR_DEBIT_AMOUNT) {
        this.SUR_DEBIT_AMOUNT  = SUR_DEBIT_AMOUNT ;
    }


    public String getSUR_FEE_PER() {
        return SUR_FEE_PER;
    }

    /**
     * SUR_FEE_PER is independent of SUR_DEBIT_FEE_PER, so changing one leaves the other as it was.
     */
    public void setSUR_FEE_PER(String SUR_FEE_PER) {
        this.SUR_FEE_PER  = SUR_FEE_PER ;
    }

    public String getSUR_DEBIT_FEE_PER() {
        return SUR_DEBIT_FEE_PER;
    }

    public void setSUR_DEBIT_FEE_PER(String SUR_DEBIT_FEE_PER) {
        this.SUR_DEBIT_FEE_PER  = SUR_DEBIT_FEE_PER ;
    }

    public String getSUR_DISCLOSE_FEE_CUS() {
        return SUR_DISCLOSE_FEE_CUS;
    }

    /**
     * This setter writes SUR_DISCLOSE_FEE_CUS alone. DISCLOSE_FEE_CUS in the base group is
     * unaffected.
     */
    public void setSUR_DISCLOSE_FEE_CUS(String SUR_DISCLOSE_FEE_CUS) {
        this.SUR_DISCLOSE_FEE_CUS = SUR_DISCLOSE_FEE_CUS;
    }

}
