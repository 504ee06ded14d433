package com.bellera.app.top.utility;

import android.graphics.Bitmap;

import com.bellera.app.top.business.models.EmvDeclineReceipt;

/**
 * App-wide constants and the process-wide state that screens hand to each other. Amounts are
 * shown with DOLLAR_SIGN in front; timeouts are in seconds.
 */
public class Constants {

    public static final String DOLLAR_SIGN = "$";
    public static final String DEFAULT_AMOUNT = DOLLAR_SIGN + "0.00";

    public static int COMMUNICATION_TIMEOUT = 60;
    public static int SOCKET_TIMEOUT = 60;
    public static int AUTO_TIMEOUT_EXTRA = 60;
    public static final int RETROFIT_DOWNLOAD_TIMEOUT = 300;

    /**
     * Status strings handed to StatusListener / StatusCallBack when a choice dialog ends.
     */
    public static final String TIMEOUT = "TIMEOUT";
    public static final String USER_CHOICE_CREDIT_MODE = "CREDIT";
    public static final String USER_CHOICE_DEBIT_MODE = "DEBIT";

    /**
     * Reversal result codes.
     */
    public static final int ERR_SUCCESS = 0;
    public static final int ERR_SLOW_NETWORK_OR_NO_INTERNET = 1;
    public static final int ERR_INVALID_DAEMON_RESPONSE = 2;
    public static final int ERR_STOP_REVERSAL = 3;

    public static final String ERROR_CODE_CONNECTION_REFUSE = "-1";

    /**
     * Pin pad pairing: result of a pairing exchange, the pair type offered and the preference key
     * of the secure pairing session id.
     */
    public static final int success = 1;
    public static String pairingType = "ENCRYPT";
    public static final String securePairSessionIdKey = "securePairSessionId";

    /**
     * Preference key of the transaction mode chosen for a SPIN request, and its values.
     */
    public static final String TXN_MODE = "TXN_MODE";
    public static final String EBT = "EBT";
    public static final String LOCAL_TXN = "LOCAL";

    public static final String saveMsg = "You Saved";
    public static final String saveMsg_2 = "Cash Discount";
    public static final String creditSaveMsg = "Pay by cash and save";

    /**
     * Demo video names, as in assets/top_demo_videos.json.
     */
    public static final String sale_txn = "Sale Transaction";
    public static final String sale_with_tip = "Sale with Tip";
    public static final String sale_with_fee = "Sale with Fee";
    public static final String void_txn = "Void Transaction";
    public static final String refund_txn = "Refund Transaction";
    public static final String ticket_txn = "Ticket Transaction";
    public static final String tip_adjust = "Tip Adjust";
    public static final String batch_settlement = "Batch Settlement";
    public static final String QR_TRANSACTION = "QR Transaction";
    public static final String SPOT_NFC_ZONE = "Spot NFC Zone";

    /**
     * Intent extra key of the card's last four digits; the card-present screen also keeps the
     * digits of the current card here.
     */
    public static String CARD_NO_4_DIGITS = "CARD_NO_4_DIGITS";
    public static String CARD_NO_4_DIGITS_COUNTS = "4";

    public static String SWIPE_MODE = "";
    public static String SIG_LINE = "";
    public static String SIG_SCREEN = "";
    public static String PIN_PROMPT_ALWAYS = "";
    public static String RRN_LAST_XTN = "";
    public static String SUPPORT_MODE = "";
    public static String EXTRA_INFO_OF_ISSUE = "";
    public static String TICKET_MESSAGE = "";

    public static Bitmap bitmap;
    public static EmvDeclineReceipt emvDeclineReceipt;

    public static boolean isAllowSignature;
    public static boolean isCardRemoved;
    public static boolean isSystemPINDialogOpen;
    public static boolean isdefaultMenuPassword;
    public static boolean isActivityAlive;
    public static boolean CARD_ENTRY_SCREEN;
    public static boolean CARD_REDER_CLOSE_KOZAN;
    public static boolean VIEW_LOG;
    public static boolean mAG_Contactless;
    public static boolean PRE_SIG_UP_CALL_STS;
    public static int CASH_BACK_DEBIT;
    public static int PRE_BATTERY_LEVEL;
}
