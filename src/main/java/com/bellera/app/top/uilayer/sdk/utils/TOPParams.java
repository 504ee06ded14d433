/*
 * Holds only constants: text keys for passing values, int and String status codes with their
 * messages, transaction type names, and activity request and result codes. Nothing is computed
 * here. Every value is a compile-time constant, so Java copies it into each class that reads it;
 * changing one means recompiling those classes. Codes come in two kinds, int and String, so
 * compare them with == or equals to match their type.
 */
package com.bellera.app.top.uilayer.sdk.utils;

public class TOPParams {
    /**
     * Keys mix camelCase and snake_case; the string text is what matters, not the constant name,
     * so spell it exactly.
     */
    public static final String MERCHANT_KEY     ="merchKey";
    public static final String E_COM_AUTH_TOKEN ="ecomAuthToken";
    public static final String TPN              = "tpn";
    public static final String AMOUNT           = "amount";
    public static final String REQUESTED_AMOUNT = "requested_amount";
    public static final String RRN              = "rrn";
    public static final String ASSIGNED_BUILD_NUMBER  = "assignedBuildNumber";
    public static final String TRANSACTION_RESULT = "transactionResult";
    public static final String APPROVED_AMOUNT    = "approved_amount";
    public static final String IS_VALID_TPN = "isValidTPN";


    public static final String TRANSACTION_ID     = "transaction_id";
    public static final String CARD_TYPE          = "card_type";
    public static final String ERROR_CODE         = "error_code";
    public static final String MESSAGE            = "message";
    public static final String LAST_4_DIGITS      = "last_4_digits";


    public static final String BUILD_NUMBER = "BUILD_NUMBER";

    /**
     * Each int code is paired with the message declared right after it: 1 and 2 are a missing or
     * invalid TPN, 3 and 4 the same for the merchant code.
     */
    public static final int EMPTY_TPN = 1;
    public static final String EMPTY_TPN_MESSAGE = "TPN not found";

    public static final int INVALID_TPN = 2;
    public static final String INVALID_TPN_MESSAGE = "Invalid TPN";

    public static final int EMPTY_MERCHANT_CODE = 3;
    public static final String EMPTY_MERCHANT_CODE_MESSAGE = "Merchant code not found";

    public static final int INVALID_MERCHANT_CODE = 4;
    public static final String INVALID_MERCHANT_CODE_MESSAGE = "Invalid Merchant code";

    /**
     * Int codes jump from 4 to 15 here, then rise by one up to 21.
     */
    public static final int PARAM_NOT_CONFIGURED = 15;
    public static final String PARAM_NOT_CONFIGURED_MESSAGE = "TPN is not Configured";

    public static final int ERROR_REGISTER = 16;
    public static final String ERROR_REGISTER_MESSAGE = "Unable to Register";

    public static final int NO_INTENT_DATA_REGISTER = 17;
    /**
     * Same text as ERROR_REGISTER_MESSAGE, so the message alone can't tell codes 16 and 17 apart;
     * compare the codes instead.
     */
    public static final String NO_INTENT_DATA_REGISTER_MESSAGE = "Unable to Register";

    public static final int TYPE_NOT_DEFINED = 18;
    public static final String TYPE_NOT_DEFINED_MESSAGE = "Type not Defined";

    public static final int UNABLE_TO_TXN = 19;
    public static final String UNABLE_TO_TXN_MESSAGE = "Unable to perform Transaction";

    public static final int NO_INTERNET_CODE = 20;
    public static final String NO_INTERNET_MESSAGE = "Internet is not available,please try later";

    public static final int LOCATION_PERMISSION_MISSING = 21;
    public static final String LOCATION_PERMISSION_MISSING_MESSAGE = "Location permission denied,kindly allow the permission";


    /**
     * String codes in the 980s and 990s; being Strings, they must be compared with equals, never
     * ==.
     */
    public static final String USER_SESSION_KEY_NOT_VALID_CODE = "980";
    public static final String USER_SESSION_KEY_NOT_VALID_MESSAGE = "Session key is empty";

    public static final String SESSION_KEY_NOT_MATCHING = "984";
    public static final String SESSION_KEY_NOT_MATCHING_MESSAGE = "Session key is not matching";

    public static final  String SESSION_KEY_EXPIRED_CODE = "990";
    public static final  String SESSION_KEY_EXPIRED_MESSAGE = "Session key expired, Need to Re-register";

    /**
     * Codes 981, 982, 983 and 991 share one message text, which differs from the text for 990.
     */
    public static final  String SESSION_KEY_EXPIRED_CODE1 = "981";
    public static final  String SESSION_KEY_EXPIRED_MESSAGE1 = "Unable to process session key, Need to Re-register";

    public static final  String SESSION_KEY_EXPIRED_CODE2 = "982";
    public static final  String SESSION_KEY_EXPIRED_MESSAGE2 = "Unable to process session key, Need to Re-register";

    public static final  String SESSION_KEY_EXPIRED_CODE3 = "983";
    public static final  String SESSION_KEY_EXPIRED_MESSAGE3 = "Unable to process session key, Need to Re-register";

    public static final  String SESSION_KEY_EXPIRED_CODE4 = "991";
    public static final  String SESSION_KEY_EXPIRED_MESSAGE4 = "Unable to process session key, Need to Re-register";

    public static final String SSL_SECURE_CONNECTION_ISSUE_CODE = "998";
    public static final String SSL_SECURE_CONNECTION_ISSUE_MESSAGE = "A secure connection could not be established. Please register device again.";


    /**
     * Here the messages come before their codes, unlike the rest of the class; they pair by name
     * with 26 and 27.
     */
    public static final String DEVELOPER_OPTION_ENABLED_MESSAGE = "Developer Options Enabled!,Turn OFF to Continue";
    public static final String DEVELOPER_OPTION_DETECT_FAILED_MESSAGE = "Developer Options enable detection failed";

    public static final int DEVELOPER_OPTION_ENABLED_CODE = 26;
    public static final int DEVELOPER_OPTION_DETECT_FAILED_CODE = 27;

    /**
     * Transaction type names; PRE_AUTH holds a hyphen, so its text differs from its constant name.
     */
    public static final String SALE = "SALE";
    public static final String PRE_AUTH = "PRE-AUTH";
    public static final String REFUND = "REFUND";
    public static final String VOID = "VOID";
    public static final String VOID_STATUS = "void_status";
    public static final String ADMINISTRATIVE_TXN = "ADMINISTRATIVE_TXN";
    public static final String BATCH_UNABLE_TO_FETCH_CODE = "994";
    public static final String BATCH_UNABLE_TO_FETCH_MESSAGE =  "Unable to fetch the Batch,please try later";

    /**
     * A String code, not a message, despite sitting among the message constants.
     */
    public static final String ADMINISTRATIVE_TXN_NOT_ENABLED="996";
    public static final String ADMINISTRATIVE_TXN_NOT_ENABLED_MSG= "This Feature is not Enabled in the S.T.E.A.M, please contact Support Team";

    public static final String TIP_UNABLE_TO_FETCH_CODE = "995";
    public static final String BATCH_NO_TRANSACTION_MESSAGE =  "There is no Transaction in the Batch";
    public static final String BATCH_NO_TRANSACTION_CODE = "992";

    /**
     * Progress messages with no matching code constant.
     */
    public static final String REGISTER_INSTALLING_MESSAGE = "Register has been installing";
    public static final String PARAMETERS_FETCHING_MESSAGE = "Fetching Parameters";
    public static final String PARAMETERS_DOWNLOADED_MESSAGE = "Parameters has been downloaded";

    public static final String TXN_STATUS_CODE = "997";
    public static final String TXN_STATUS_FAILED = "Unable to fetch recent transactions. Please try again later.";

    /**
     * Names for kinds of operation; TIP_ADJUSTMENT is the only one whose text is camelCase.
     */
    public static final String BATCH = "BATCH";
    public static final String RECENT_TXN = "RECENT_TXN";
    public static final String SALE_TXN = "SALE_TXN";
    public static final String REGISTER = "REGISTER";
    public static final String TRANSACTION = "TRANSACTION";
    public static final String TIP_ADJUSTMENT = "tipAdjustment";

    /**
     * Android activity codes; the three values differ from each other and from RESULT_OK (-1),
     * RESULT_CANCELED (0) and RESULT_FIRST_USER (1).
     */
    public static final int ACTIVITY_RESULT_CODE_SUCCESS = 10002;
    public static final int ACTIVITY_RESULT_CODE_FAILURE = 10003;

    public static final int ACTIVITY_REQUEST_CODE = 10001;

    public static final String TXN_TYPE = "txType";
    public static final String SDK_VERSION = "7.0.1.2";
    /**
     * The int codes NO_INTERNET_CODE and LOCATION_PERMISSION_MISSING also use 20 and 21, so only
     * the type, String or int, tells these meanings apart.
     */
    public static final String TRANSACTION_CANCELLED = "21";
    public static final String TRANSACTION_CANCELLED_MESSAGE = "Transaction Cancelled";

    public static final String TRANSACTION_FAILED = "20";
    public static final String TRANSACTION_FAILED_MESSAGE = "Transaction Failed";

    /**
     * SPL_code holds key text, while the next two constants hold code values for sent and failure.
     */
    public static final String SPL_code = "SPL_code";
    public static final String SPL_sent_code = "31";
    public static final String SPL_failure_code = "32";
    public static final String TICKET = "TICKET";

    public static final String TIP_ADJUST_FAILED = "Some of the Tip Adjust transactions failed. Please try again later.";
    public static final String SHOW_APPROVAL_SCREEN = "showApprovalScreen";

    /**
     * Stored as a String, so it must be parsed before any arithmetic or comparison as a number.
     */
    public static final String SESSION_EXPIRY_TIME = "86400000";

    public static final String PARAM_DOWNLOAD_FOR_SDK = "paramDownloadForSDK";

    /**
     * Key text for flags and a type value, in camelCase and lowercase.
     */
    public static final String IS_RECEIPTS_NEEDED = "isReceiptsNeeded";
    public static final String TYPE = "type";

    /**
     * Same value as BATCH_UNABLE_TO_FETCH_CODE, so an equals check on "994" matches both; only the
     * message text differs.
     */
    public static final String UNABLE_TO_SETTLE_BATCH_CODE = "994";
    public static final String UNABLE_TO_SETTLE_BATCH = "Unable to settle the batch, please try again later.";



}
