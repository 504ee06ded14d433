/*
 * Holds one access point record as a mutable bean. It has an int id and six text fields, each
 * private field set and read through its own getter and setter, with no checks or defaults.
 */
package com.bellera.app.top.business.models.parameters;

public class APNData {
    /**
     * The id field is public, so it can be written directly or through setId. Both paths change
     * the same field, which starts at 0.
     */
    public int id;
    private String setAPNDetails;
    private String APNName;
    private String User_Name;
    private String Password;
    private String APNSetStatus;
    private String operatorName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAPNName() {
        return APNName;
    }

    public void setAPNName(String APNName) {
        this.APNName = APNName;
    }

    public String getAPNSetStatus() {
        return APNSetStatus;
    }

    public void setAPNSetStatus(String APNSetStatus) {
        this.APNSetStatus = APNSetStatus;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getUser_Name() {
        return User_Name;
    }

    /**
     * The names user_Name and User_Name differ only in case, and Java treats them as different
     * names, so this bare assignment writes the field.
     */
    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }

    public String getPassword() {
        return Password;
    }

    /**
     * The same case difference lets password assign to Password without this.
     */
    public void setPassword(String password) {
        Password = password;
    }

    public String getSetAPNDetails() {
        return setAPNDetails;
    }

    public void setSetAPNDetails(String setAPNDetails) {
        this.setAPNDetails = setAPNDetails;
    }
}
