package com.bellera.app.top.business.models;

/**
 * The EMV terminal configuration.
 */
public class TerminalConfig {
    public int id;
    public String TER_TYPE;
    public String TER_EN_MODE;
    public String TER_CTY_CODE;
    public String TXN_CUY_CODE;
    public String TXN_CUY_EXP;
    public String TXN_REF_CUY_CODE;
    public String TXN_REF_CUY_EXP;
    public String TER_CAP;
    public String ADD_TER_CAP;
    public String MER_CAT_CODE;
    public String MER_NAME;
    public String MER_ID;
    public String TER_ID;

    public void setTER_TYPE(String TER_TYPE) {
        this.TER_TYPE = TER_TYPE;
    }

    public void setTER_EN_MODE(String TER_EN_MODE) {
        this.TER_EN_MODE = TER_EN_MODE;
    }

    public void setTER_CTY_CODE(String TER_CTY_CODE) {
        this.TER_CTY_CODE = TER_CTY_CODE;
    }

    public void setTXN_CUY_CODE(String TXN_CUY_CODE) {
        this.TXN_CUY_CODE = TXN_CUY_CODE;
    }

    public void setTXN_CUY_EXP(String TXN_CUY_EXP) {
        this.TXN_CUY_EXP = TXN_CUY_EXP;
    }

    public void setTXN_REF_CUY_CODE(String TXN_REF_CUY_CODE) {
        this.TXN_REF_CUY_CODE = TXN_REF_CUY_CODE;
    }

    public void setTXN_REF_CUY_EXP(String TXN_REF_CUY_EXP) {
        this.TXN_REF_CUY_EXP = TXN_REF_CUY_EXP;
    }

    public void setTER_CAP(String TER_CAP) {
        this.TER_CAP = TER_CAP;
    }

    public void setADD_TER_CAP(String ADD_TER_CAP) {
        this.ADD_TER_CAP = ADD_TER_CAP;
    }

    public void setMER_CAT_CODE(String MER_CAT_CODE) {
        this.MER_CAT_CODE = MER_CAT_CODE;
    }

    public void setMER_NAME(String MER_NAME) {
        this.MER_NAME = MER_NAME;
    }

    public void setMER_ID(String MER_ID) {
        this.MER_ID = MER_ID;
    }

    public void setTER_ID(String TER_ID) {
        this.TER_ID = TER_ID;
    }
}
