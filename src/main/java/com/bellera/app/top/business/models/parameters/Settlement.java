/*
 * Holds one record of settlement settings, all kept as Strings, plus a public int id; each private
 * field has its own getter and setter that store and return the value unchanged.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * Every setting, including SETTLEMENT_MIN and SETTLEMENT_TIMES, is a String, so any numeric or
 * time meaning must be parsed by the caller; each is null until its setter runs.
 */
public class Settlement {

   	/**
   	 * id is public as well as having getId and setId, so both routes reach the same int, which
   	 * starts at 0.
   	 */
   	public int id;
    private String AUTOMATIC_SETTLEMENT;
    private String AUTO_SETTLEMENT_MODE;
   	private String PRINT_REPORT;
   	private String SETTLEMENT_MIN;
   	private String SETTLEMENT_MODE;
   	private String SETTLEMENT_OPTION;
   	private String SETTLEMENT_TIMES;

    public String getAUTOMATIC_SETTLEMENT() {
        return AUTOMATIC_SETTLEMENT;
    }

    public String getAUTO_SETTLEMENT_MODE() {
        return AUTO_SETTLEMENT_MODE;
    }

    public int getId() {
        return id;
    }

    public String getPRINT_REPORT() {
        return PRINT_REPORT;
    }

    public String getSETTLEMENT_MIN() {
        return SETTLEMENT_MIN;
    }

    public String getSETTLEMENT_MODE() {
        return SETTLEMENT_MODE;
    }

    public String getSETTLEMENT_OPTION() {
        return SETTLEMENT_OPTION;
    }

    public String getSETTLEMENT_TIMES() {
        return SETTLEMENT_TIMES;
    }

    public void setAUTOMATIC_SETTLEMENT(String AUTOMATIC_SETTLEMENT) {
        this.AUTOMATIC_SETTLEMENT = AUTOMATIC_SETTLEMENT;
    }

    public void setAUTO_SETTLEMENT_MODE(String AUTO_SETTLEMENT_MODE) {
        this.AUTO_SETTLEMENT_MODE = AUTO_SETTLEMENT_MODE;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPRINT_REPORT(String PRINT_REPORT) {
        this.PRINT_REPORT = PRINT_REPORT;
    }

    public void setSETTLEMENT_MIN(String SETTLEMENT_MIN) {
        this.SETTLEMENT_MIN = SETTLEMENT_MIN;
    }

    public void setSETTLEMENT_MODE(String SETTLEMENT_MODE) {
        this.SETTLEMENT_MODE = SETTLEMENT_MODE;
    }

    public void setSETTLEMENT_OPTION(String SETTLEMENT_OPTION) {
        this.SETTLEMENT_OPTION = SETTLEMENT_OPTION;
    }

    /**
     * setSETTLEMENT_TIMES, like every setter here, accepts null or an empty string without
     * complaint.
     */
    public void setSETTLEMENT_TIMES(String SETTLEMENT_TIMES) {
        this.SETTLEMENT_TIMES = SETTLEMENT_TIMES;
    }
}
