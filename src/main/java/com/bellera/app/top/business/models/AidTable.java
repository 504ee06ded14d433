package com.bellera.app.top.business.models;

/**
 * The EMV parameters of one card application (AID).
 */
public class AidTable {
    public int id;
    public String AID;
    public String VERSION;
    public String DDOL;
    public String TDOL;
    public String TAC_C_DENIAL;
    public String TAC_C_ONLINE;
    public String TAC_C_DEFAULT;
    public String TER_CAP;
    public String ADD_TER_CAP;
    public String TH_HOLD;
    public String T_PERCEN;
    public String M_T_PERCEN;
    public String F_LIMIT;
    public String C_F_LIMI;
    public String CVM_LIMIT;
    public String C_TXN_LIMIT;
    public String D_TXN_LIMIT;
    public String KERNAL_CONFIG;
    public String TER_RISK;
    public String CVM_CAPABILITIES;
    public String NO_CVM_CAPABILITIES;

    public String getAID() {
        return AID;
    }

    public String getVERSION() {
        return VERSION;
    }

    public String getDDOL() {
        return DDOL;
    }

    public String getTDOL() {
        return TDOL;
    }

    public String getTAC_C_DENIAL() {
        return TAC_C_DENIAL;
    }

    public String getTAC_C_ONLINE() {
        return TAC_C_ONLINE;
    }

    public String getTAC_C_DEFAULT() {
        return TAC_C_DEFAULT;
    }

    public String getTER_CAP() {
        return TER_CAP;
    }

    public String getADD_TER_CAP() {
        return ADD_TER_CAP;
    }

    public String getTH_HOLD() {
        return TH_HOLD;
    }

    public String getT_PERCEN() {
        return T_PERCEN;
    }

    public String getM_T_PERCEN() {
        return M_T_PERCEN;
    }

    public String getF_LIMIT() {
        return F_LIMIT;
    }

    public String getC_F_LIMI() {
        return C_F_LIMI;
    }

    public String getCVM_LIMIT() {
        return CVM_LIMIT;
    }

    public String getC_TXN_LIMIT() {
        return C_TXN_LIMIT;
    }

    public String getD_TXN_LIMIT() {
        return D_TXN_LIMIT;
    }

    public String getKERNAL_CONFIG() {
        return KERNAL_CONFIG;
    }

    public String getCVM_CAPABILITIES() {
        return CVM_CAPABILITIES;
    }

    public String getNO_CVM_CAPABILITIES() {
        return NO_CVM_CAPABILITIES;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public void setDDOL(String DDOL) {
        this.DDOL = DDOL;
    }

    public void setTDOL(String TDOL) {
        this.TDOL = TDOL;
    }

    public void setTAC_C_DENIAL(String TAC_C_DENIAL) {
        this.TAC_C_DENIAL = TAC_C_DENIAL;
    }

    public void setTAC_C_ONLINE(String TAC_C_ONLINE) {
        this.TAC_C_ONLINE = TAC_C_ONLINE;
    }

    public void setTAC_C_DEFAULT(String TAC_C_DEFAULT) {
        this.TAC_C_DEFAULT = TAC_C_DEFAULT;
    }

    public void setTER_CAP(String TER_CAP) {
        this.TER_CAP = TER_CAP;
    }

    public void setADD_TER_CAP(String ADD_TER_CAP) {
        this.ADD_TER_CAP = ADD_TER_CAP;
    }

    public void setTH_HOLD(String TH_HOLD) {
        this.TH_HOLD = TH_HOLD;
    }

    public void setT_PERCEN(String T_PERCEN) {
        this.T_PERCEN = T_PERCEN;
    }

    public void setM_T_PERCEN(String M_T_PERCEN) {
        this.M_T_PERCEN = M_T_PERCEN;
    }

    public void setF_LIMIT(String F_LIMIT) {
        this.F_LIMIT = F_LIMIT;
    }

    public void setC_F_LIMI(String C_F_LIMI) {
        this.C_F_LIMI = C_F_LIMI;
    }

    public void setCVM_LIMIT(String CVM_LIMIT) {
        this.CVM_LIMIT = CVM_LIMIT;
    }

    public void setC_TXN_LIMIT(String C_TXN_LIMIT) {
        this.C_TXN_LIMIT = C_TXN_LIMIT;
    }

    public void setD_TXN_LIMIT(String D_TXN_LIMIT) {
        this.D_TXN_LIMIT = D_TXN_LIMIT;
    }

    public void setKERNAL_CONFIG(String KERNAL_CONFIG) {
        this.KERNAL_CONFIG = KERNAL_CONFIG;
    }

    public void setTER_RISK(String TER_RISK) {
        this.TER_RISK = TER_RISK;
    }

    public void setCVM_CAPABILITIES(String CVM_CAPABILITIES) {
        this.CVM_CAPABILITIES = CVM_CAPABILITIES;
    }

    public void setNO_CVM_CAPABILITIES(String NO_CVM_CAPABILITIES) {
        this.NO_CVM_CAPABILITIES = NO_CVM_CAPABILITIES;
    }
}
