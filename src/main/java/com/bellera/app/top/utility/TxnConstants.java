/*
 * Names the integer and string codes that describe a transaction: its operation, fee option,
 * tender type, card entry mode, integration mode and gift or value operations. Numbers repeat
 * between groups, so 1 is at once a sale, a credit type, a swipe and the SpinLocal integration
 * mode. A code only has meaning next to the group it came from.
 */
package com.bellera.app.top.utility;

public class TxnConstants {

    /**
     * Operation codes are declared out of numeric order: 1 to 9 in full, plus 13 for status check.
     * Check the whole list before adding one.
     */
    public static final int TxnCodeVoid = 2;
    public static final int TxnCodeRefund = 3;
    public static final int TxnCodeSale = 1;
    public static final int TxnCodeTicket = 5;
    public static final int TxnCodeTipAdjust = 6;
    public static final int TxnCodeSettlement = 7;
    public static final int TxnCodeReversal = 8;
    public static final int TxnCodeSaleCashBack = 9;
    public static final int TxnCodePreAuth = 4;
    public static final int TxnCodeStatusCheck = 13;
    /**
     * Each fee label pairs with the code two lines below it: "With Fee" with "01", "Without Fee"
     * with "02".
     */
    public static final String withFeeName = "With Fee";
    public static final String withoutFeeName = "Without Fee";
    public static final String withFee = "01";
    public static final String withoutFee = "02";
    public static final int TxnTypeCredit = 1;
    public static final int TxnTypeDebit = 2;
    public static final int TxnTypeEbt = 3;
    public static final int TxnTypeCash = 4;
    public static final int TxnTypePrepaid = 5;
    public static final int TxnTypeLoyalty = 6;
    public static final int TxnTypeGIFT = 7;
    public static final int TxnModeSwipe = 1;
    public static final int TxnModeChip = 2;
    public static final int TxnModeContactless = 3;
    public static final int TxnModeManual = 4;
    public static final int TxnIntegModeSpinLocal = 1;
    public static final int TxnIntegModeSpinCloud = 2;
    public static final int TxnIntegModePinpad = 3;
    public static final int TxnIntegModeNormal = 8;

    /**
     * These operation codes run from 20 to 28, with store credit at 32, apart from the 1 to 13
     * range above.
     */
    public static final int ACTIVATION = 20;
    public static final int DEACTIVATION = 21;
    public static final int CARD_ISSURANCE = 22;
    public static final int REDEMPTION = 23;
    public static final int BALANCE_INQUIRY = 24;
    public static final int TRANSFER = 25;
    public static final int DISCOUNT = 26;
    public static final int GIFT_VOID = 27;
    public static final int ADD_VALUE = 28;

    public static final int STORE_CREDIT = 32;
}
