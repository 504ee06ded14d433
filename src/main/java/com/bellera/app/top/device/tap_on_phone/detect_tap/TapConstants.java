/*
 * Holds shared constants for the tap-on-phone flow: beep and timing values, init error codes with
 * the descriptions getErrorMessage maps them to, and refusal codes and messages for transaction
 * outcomes.
 */
package com.bellera.app.top.device.tap_on_phone.detect_tap;

public class TapConstants {

    /**
     * CardTapManager.isSuccessBeep compares the beep name against this value, ignoring case.
     */
    public static final String BEEP_SUCCESS = "SUCCESS";
    public static final long CARD_READ_SUCCESS_DELAY = 500L;
    public static final long CARD_REMOVE_TIMEOUT = 1500;
    public static final int TAG_LABEL_CHAR_LIMIT = 60;

    /**
     * unRegisterTheService reports INTERNAL_ERROR and CONNECTION_ERROR without unregistering;
     * SERVER_ERROR gets its fixed description from getErrorMessage only after an unregister
     * succeeds.
     */
    public static final int INTERNAL_ERROR = 100;
    public static final int CONNECTION_ERROR = 101;
    public static final int SERVER_ERROR = 104;
    public static final int CHECK_POS_SERVICE_FAILED = 105;
    public static final String INTERNAL_ERROR_DESCRIPTION = "Currently your operation cannot proceed";
    public static final String CONNECTION_ERROR_DESCRIPTION = "Service not available Please try again later";
    public static final String SERVER_ERROR_DESCRIPTION = "Service is not available. Please try again later";

    public static final String HOST_ACCEPT_REFUSAL_CODE="00";
    public static final String HOST_DECLINE_REFUSAL_CODE="51";
    public static final String TXN_REVERSAL_REFUSAL_CODE="RV";
    public static final String KERNEL_DECLINE_REFUSAL_CODE="";
    public static final String ERROR_REFUSAL_CODE="96";
    public static final String ONLINE_ACCEPT_TRANSACTION="Kernel and Online Host Accept Transaction";
    public static final String DECLINE_TRANSACTION="Transaction Decline";
    public static final String ONLINE_DECLINE_TRANSACTION="Online Host Decline Transaction";
    public static final String KERNEL_DECLINE_TRANSACTION="Kernel Decline Transaction";
    public static final String REVERSAL_TRANSACTION_ERROR="Last transaction reversal is in progress.\nPlease try again later.";
    public static final int CASH_ACTIVITY_CODE=1006;
    public static final int MANAGE_STORAGE_PERMISSION=1005;
    public static final String CARD_TXN_DECLINED = "32";
    public static final String CARD_PRESENT_SCREEN_TIMEOUT = "33";
    public static final String CARD_PRESENT_TXN_CANCELLED = "34";
    public static final String CARD_PRESENT_NO_NETWORK = "35";

}
