package com.bellera.app.top.business.models;

/**
 * One SIM slot: its operator, serial number and codes, and whether it is selected or preferred.
 */
public class SimList {
    private String slotName;
    private String simOperatorName;
    private String simSerialNumber;
    private String simOperatorCode;
    private int mnc;
    private int mcc;
    private boolean selected;
    private boolean preferredNetwork;
    private String apnName;

    public String getSlotName() {
        return slotName;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isPreferredNetwork() {
        return preferredNetwork;
    }

    public void setPreferredNetwork(boolean preferredNetwork) {
        this.preferredNetwork = preferredNetwork;
    }

    public SimList(String slotName, String simOperatorName, String simSerialNumber, String simOperatorCode, int mnc, int mcc,
                   boolean selected, boolean preferredNetwork, String apnName) {
        this.slotName = slotName;
        this.simOperatorName = simOperatorName;
        this.simSerialNumber = simSerialNumber;
        this.simOperatorCode = simOperatorCode;
        this.mnc = mnc;
        this.mcc = mcc;
        this.selected = selected;
        this.preferredNetwork = preferredNetwork;
        this.apnName = apnName;
    }
}
