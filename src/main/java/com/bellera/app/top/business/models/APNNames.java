package com.bellera.app.top.business.models;

/**
 * An APN setting known for one operator: operator name and code, APN name, MCC/MNC and its login.
 */
public class APNNames {
    private String operatorName;
    private String apnName;
    private String mcc;
    private String mnc;
    private String operatorCode;
    private String userName;
    private String password;

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getApnName() {
        return apnName;
    }

    public void setApnName(String apnName) {
        this.apnName = apnName;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public APNNames() {
    }

    public APNNames(String operatorName, String apnName, String mcc, String mnc, String operatorCode, String userName, String password) {
        this.operatorName = operatorName;
        this.apnName = apnName;
        this.mcc = mcc;
        this.mnc = mnc;
        this.operatorCode = operatorCode;
        this.userName = userName;
        this.password = password;
    }
}
