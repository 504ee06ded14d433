/*
 * Fixed label texts for receipt summary lines plus four single-letter codes, held as public static
 * final Strings so they can be referenced by name.
 */
package com.bellera.app.top.device.printer;

public class PrinterConstants {
    /**
     * Unlike the labels below, this value has no colon and reads as an identifier-style key, not
     * label text.
     */
    public static final String T_HEADERS = "T_Headers";
    public static final String TOTAL_STATE_TAX = "Total State Tax:";
    /**
     * The only label with trailing spaces: two follow the colon, so its length is 8 characters
     * rather than 6.
     */
    public static final String TOTAL = "Total:  ";
    public static final String TOTAL_FEE = "Total Fee:";
    public static final String TOTAL_WITHOUT_FEE = "Total w/o Fee:";
    public static final String TOTAL_WITHOUT_TIP = "Total w/o Tip:";
    public static final String TOTAL_WITHOUT_FEE_AND_TIP = "Total w/o Fee, w/o Tip:";
    public static final String TOTAL_LOCAL_TAX = "Total Local Tax:";
    public static final String TOTAL_TIP = "Total Tip:";
    public static final String TOTAL_TAX = "Total Tax:";
    public static final String TOTAL_WITHOUT_TAX = "Total w/o Tax:";
    public static final String BASE_AMOUNT = "Base Amount:";
    public static final String TOTAL_DISCOUNT = "Total Discount:";
    public static final String TOTAL_WITHOUT_DISCOUNT = "Total w/o Discount:";
    public static final String TOTAL_CASHBACK = "Total Cash Back:";
    public static final String CUSTOM_FEE_TOTAL = "Custom Fee Total:";
    public static final String DTI_FEE_TOTAL = "DTI Fee Total:";
    public static final String TOTAL_WITHOUT_CUSTOM_FEE = "Total w/o Custom Fee:";
    public static final String TOTAL_WITHOUT_DTI_FEE = "Total Fee w/o DTI Fee:";
    public static final String SURCHARGE_FEE_TOTAL = "SurCharge Fee Total:";
    public static final String TOTAL_WITHOUT_SURCHARGE_FEE = "Total Fee w/o SurCharge Fee:";
    public static final String NET_DEP_TOTAL = "Net Dep. Total:";
    /**
     * Each of the four codes is a single distinct letter, so each can be matched with equals
     * against one-character input.
     */
    public static final String PERCENTAGE_CONSTANT = "P";
    public static final String INTEGER_CONSTANT = "I";
    public static final String CREDIT_CONSTANT = "C";
    public static final String DEBIT_CONSTANT = "D";

}
