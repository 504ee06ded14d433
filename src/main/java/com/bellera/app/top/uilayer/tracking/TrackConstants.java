/*
 * Collects the fixed strings used to build tracking and system log entries: names of log
 * categories, short plain-text event messages, label fragments, and HTML snippets that tag a
 * screen or an error event. There is no logic and no state. Every member is a public static final
 * String with a literal value, so each is a compile-time constant copied into the classes that
 * read it, and changing a value means recompiling those classes. Fragments ending in a colon, dash
 * or space are built to have a value appended. The HTML tags wrap a bracketed name in line breaks,
 * bold and a colored span.
 */
package com.bellera.app.top.uilayer.tracking;

/**
 * Declares no constructor, so the implicit public one exists, but an instance holds nothing;
 * members are read statically, as TrackConstants.pinPad.
 */
public class TrackConstants {

    //system log keys

    public final static String txnTitle = "Txn title:";
    /**
     * This key, systemLog, dateAndTime and error are bare words with no separator, unlike txnTitle
     * above, which ends in a colon so a value can follow.
     */
    public final static String txnFailureLog = "TxnFailureLog";
    public final static String systemLog = "systemLog";
    /**
     * Differs from Message further down in both case and markup: this one is a bold HTML label
     * ending in a colon, that one is the bare word, so the two are not interchangeable.
     */
    public final static String message = "<b>Message:</b>";
    public final static String dateAndTime = "DateAndTime";
    public final static String error = "Error";



    // system log data value keys
    public final static String Message = "Message";
    /**
     * This and the keys that follow name log categories, and their casing varies, e.g.
     * "DeviceTimeLog" versus "appFlowLog", so string comparisons must use these constants rather
     * than retyped text.
     */
    public final static String TransactionInfo = "Transaction info";
    public static final String deviceTimeLog = "DeviceTimeLog";
    public static final String additionalDebugLog = "additionalDebugLog";
    public static final String appFlowLog = "appFlowLog";
    public static final String logoDownloadLog = "LogoDownloadLog";
    public static final String printFailLog = "printFailLog";
    public static final String successtxnlog = "SuccessTxnLog";
    public static final String attemptLog = "TxnAttemptLog";
    /**
     * The stored text "KIAttemptLog" does not match the field name word for word, and attemptLog
     * holds "TxnAttemptLog", so search log output by the value, not the field name.
     */
    public static final String keyInjectionLog = "KIAttemptLog";
    public static final String PinPadLog = "PinpadPairingLog";
    /**
     * The sign-upload message constants after this key contain no separator, so each is a complete
     * line of text rather than a label for an appended value.
     */
    public static final String signUpload = "SignUpload";
    public static final String signUploadInitMsg = "Initiating sign upload";
    public static final String signUploadSuccess = "response success";
    public static final String signUploadFailure = "response failure";
    public static final String signUploadRequestCreated = "request framed";
    public static final String signUploadRequestCreationFailed = "request framing failed";
    public static final String signUploadProcessStarted = "Sign upload process started";
    public static final String signUploadNotCalled = "Sign upload thread not called";
    /**
     * A full sentence ending with a period, unlike the shorter sign-upload messages above it.
     */
    public static final String signUploadSafetyMsg = "Sign upload thread not called and initiating sign upload as safetynet.";


    //event type
    public final static String eventType = "eventType";
    /**
     * The bracketed tags here and below share one pattern: line break, bold, a span with an inline
     * color, the bracketed name, closing tags and another line break, so each sits on its own line
     * when rendered as HTML.
     */
    public final static String topTxnReceiptData = "<br><b><span style=\"color: #ED1B24\";>[TopReceiptData]</span></b><br>";
    public static final String topTxnError = "<br><b><span style=\"color: #ED1B24\";>[TopTxnError]</span></b><br>";
    /**
     * Ends with a space so a name can follow directly; RKL_BILLING and SPVersionDown after the
     * next tag are plain text with no markup or separator.
     */
    public static final String alert = "Alert ";
    public static final String topTxnTimeOut = "<br><b><span style=\"color: #ED1B24\";>[TopTimeOut]</span></b><br>";
    public static final String topRegistrationFailed = "<br><b><span style=\"color: #ED1B24\";>[TopRegistration]</span></b><br>";
    public static final String topRefusalCode = "<br><b><span style=\"color: #ED1B24\";>[TopRefusalCode]</span></b><br>";
    public static final String RKL_BILLING = "RKL Billing";
    public static final String SPVersionDown = "SP Version Down";
    //expecting variables
    public final static String transactionLimit = "<br><b><span style=\"color: #ED1B24\";>[TransactionLimit]</span></b><br>";
    public final static String transactionLimitExceeded = "Transaction Limit Exceeded";
    /**
     * No space after the colon, so appending "25.00" gives "Received amount:25.00"; any spacing
     * must come from the appended value.
     */
    public final static String receivedAmt = "Received amount:";
    public final static String basedOn = "BasedOn";
    public final static String openingTCDFeeNA = "Opening TCD Fee not applicable alert window";
    public final static String checkTipOnPos = "checkTipOnPos:";
    public final static String checkTipOnPaper = "checkTipOnPaper:";
    public final static String displayPairingSuccessDialog = "Opening pairing success prompt";
    public final static String gettingAccessToken = "Getting  access token";
    public final static String apiCallStarted = "API call started";
    public final static String tapReadFailed = "Failed to read card. Hold the card near the reader little longer";
    public final static String cardMalfunctioning = "The Card chip on this card may be malfunctioning";
    /**
     * Built to surround a number: chipRetryLimit + 3 + reached reads "Chip retry limit-3 reached",
     * because reached starts with its own space.
     */
    public final static String chipRetryLimit = "Chip retry limit-";
    public final static String reached = " reached";
    /**
     * Ends with a space after the colon, unlike receivedAmt or checkTipOnPos, so an appended value
     * comes out separated from the label.
     */
    public final static String serviceCode = "Service code: ";
    /**
     * Uses the same inline color as topTxnError; most screen tags below use #46A748, though
     * screenNameDecline uses this one.
     */
    public final static String topCardReadFail = "<br><b><span style=\"color: #ED1B24\";>[TopCardReadFail]</span></b><br>";
    public final static String incorrectPasswordReceived = "Incorrect password received";
    public final static String cardEntryModeNotAvailable = "Alternative card entry mode not available";
    public final static String receivedKeyFromClient = "Key received from pinpad";
    public final static String receivedCorruptedMasterKey = "Received corrupted master key";
    public final static String Selected_EBT_Cash = "Selected EBT Cash, Waiting for Card Information";
    public final static String Selected_EBT_Cash_advance = "Selected EBT Cash, Waiting for cash back input";
    public final static String masterKeyReceived = "Master key received";
    public final static String paramDataReceived = "Received param data";
    /**
     * The bare word "Param", distinct from the full sentences paramDataReceived and sendingParam
     * around it.
     */
    public final static String param = "Param";
    public final static String openingConfirmationWindow = "Opening confirmation window";
    public final static String openingRPAP = "Opening Reward Pay confirmation alert window";
    public final static String sendingParam = "Sending param";
    public final static String passwordReceived = "Password received";
    public final static String pswdProtectionAvail = "Password Protection available";
    public final static String pswdProtectionNotAvail = "Password Protection not available";
    public final static String confirmedAmt = "Confirmed amount:";
    /**
     * txnId, rrnCode, respCode, hostTxnId and walletTxnId are bold HTML labels ending in a colon,
     * whereas txnIdKey holds the bare word "txnId", so the label and the key are different
     * strings.
     */
    public final static String txnId = "<b>Txn id:</b>";
    public final static String rewardPayTxnFail = "RewardPayTxnFail";
    public final static String rrnCode = "<b>RRN id:</b>";
    public final static String respCode = "<b>Response code:</b>";
    public final static String hostTxnId = "<b>Host txn id:</b>";
    /**
     * Ends with a dollar sign, so appending "12.50" gives "Entered amount:$12.50".
     */
    public final static String enteredAmount = "Entered amount:$";
    public final static String tipIsAvail = "tipIsAvail:";
    public final static String selectedTip = "Selected tip:";
    public final static String enteredTip = "Entered tip:";
    public static final String showNoItemsToAdjustWarning = "No items to adjust price warning - ok";
    public final static String txnIdKey = "txnId";
    public final static String walletTxnId = "<b>Wallet Txn id:</b>";
    /**
     * Lower camel case, unlike dateAndTime near the top, whose value is "DateAndTime"; string
     * comparison is case-sensitive, so each key is matched only by its exact text.
     */
    public final static String createdDateAndTime = "createdDateAndTime";
    public final static String updatedDateAndTime = "updatedDateAndTime";
    public final static String choice = "Choice: ";
    public final static String userChoice = "User choice:";
    public final static String completed = "completed";
    public final static String notCompleted = "notCompleted";

    /**
     * Ends with a space, and transaction_type begins with one, so the two can be joined before a
     * value such as sale to read "...Clicked Payments  Transaction type:Sale".
     */
    public static final String cash_register = "From Cash Register, Clicked Payments ";
    public static final String transaction_type = " Transaction type:";
    public static final String cashBack = "Cashback:";
    /**
     * cardType, expiryDate, address, zipCode and maskPan start with a space and end with "- ", so
     * they can be chained with a value after each.
     */
    public static final String cardType = " CardType- ";
    /**
     * Holds asterisks in place of a value and has no trailing separator, unlike its neighbours,
     * which end with "- ".
     */
    public static final String cvv = " CVV- ***";
    public static final String expiryDate = " ExpiryDate- ";
    public static final String address = " Address- ";
    public static final String zipCode = " ZipCode- ";
    public static final String maskPan = " MaskPan- ";
    public static final String pin_required = " Pin required";
    /**
     * Button words from cancel to close carry no separators, so choice + ok reads "Choice: OK".
     */
    public static final String cancel = "Cancel";
    public static final String confirm = "Confirm";
    public static final String ok = "OK";
    public static final String yes = "Yes";
    public static final String no = "No";
    public static final String notNow = "NotNow";
    public static final String back = "Back";
    public static final String next = "Next";
    public static final String done = "Done";
    public static final String close = "Close";
    public static final String longPress = "Long pressed";
    public static final String appTrack = "AppTrack:";
    /**
     * A single word, like Selected_Gift, whereas Selected_EBT_Food and Selected_EBT_Cash are full
     * sentences.
     */
    public static final String selected_debit = "Debit";
    public static final String tip = "tip:";
    public static final String taxRemoved = "Tax removed by merchant";
    public static final String feeRemoved = "Fee removed by merchant";
    public static final String sendingRequest = "Sending Request to PinPad";
    public static final String checkingPinPadOrStandAlone = "Checking PinPad or Standalone?";
    /**
     * pinPad and PinPad hold the same text, so both give identical output and equals() treats them
     * as equal; only the field name differs.
     */
    public static final String pinPad = "PinPad";
    public static final String PinPad = "PinPad";
    public static final String standAlone = "Standalone";
    public static final String pinPadNotConnecting = "PinPad not connecting now, Transaction going via standalone mode";
    public static final String physical_keyboard = "Hardware keyboard ";
    public static final String softKeyboardOk = "Soft keyboard OK ";
    public static final String screenNameUICardEntry = "<br><b><span style=\"color: #46A748\";>[CardEntryScreen]</span></b><br>";
    /**
     * Comma plus space, for joining several values on one line.
     */
    public static final String delimiter = ", ";
    public static final String pin_not_required = "Pin not required";
    public static final String Selected_Gift = "Gift";
    public static final String no_tip = "No Tip";
    public static final String sale = "Sale";

    public static final String transaction = "Transaction: ";
    public static final String Selected_EBT_Food = "Selected EBT Food, Waiting for Card Information";
    public static final String Selected_Manual_Entry = "Selected Manual Entry";
    public static final String Selected_alternate_payments = "Selected alternate payments";
    public static final String Selected_send_payment_link = "Selected send payment link";
    /**
     * Unlike the other screen tags this one begins with <b> rather than <br>, so it does not start
     * a new line when rendered.
     */
    public static final String screenNameUIAmountEntry = "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>";
    public static final String enteredPoints = "Entered point: ";
    public static final String clear = "Clear";
    public static final String enter = "Enter";
    public static final String limitInParam = "Limit in param:";
    public static final String screenNameOfflinePin = "<br><b><span style=\"color: #46A748\";>[OfflinePinScreen]</span></b><br>";
    public static final String screenNameGiftAmountEntry = "<br><b><span style=\"color: #46A748\";>[GiftAmountEntryScreen]</span></b><br>";
    /**
     * A bold label ending in a colon for an amount, while the three mode strings below already
     * contain their value and are complete as they stand.
     */
    public static final String finalAmount = "<b>Amount:</b>";
    public static final String fee = "fee:";
    public static final String sTax = "sTax:";
    public static final String lTax = "lTax:";
    public static final String taxIsAvail = "taxIsAvail:";
    public static final String feeIsAvail = "feeIsAvail:";
    public static final String info = "Info";
    public static final String pinPadMode = "<b>Mode:PinPad</b>";
    public static final String spinMode = "<b>Mode:Spin</b>";
    public static final String standAloneMode = "<b>Mode:Stand Alone</b>";
    public static final String action = "Action ";
    public static final String screenNameSignUploadProcess = "<br><b><span style=\"color: #46A748\";>[SignUploadProcess]</span></b><br>";
    public static final String screenNameSignature = "<br><b><span style=\"color: #46A748\";>[SIgnatureScreen]</span></b><br>";
    public static final String screenNameTip = "<br><b><span style=\"color: #46A748\";>[TipScreen]</span></b><br>";
    public static final String screenNameCustomerCopy = "<br><b><span style=\"color: #46A748\";>[CustomercopyScreen]</span></b><br>";
    public static final String screenNameAdjustPrice = "<br><b><span style=\"color: #46A748\";>[AdjustPriceScreen]</span></b><br>";
    public static final String screenNameSendPaymentLink = "<br><b><span style=\"color: #46A748\";>[SendPaymentLinkScreen]</span></b><br>";
    public static final String screenNameCashBack = "<br><b><span style=\"color: #46A748\";>[EBTCashBackScreen]</span></b><br>";
    public static final String screenNamePinPadStatusScreen = "<br><b><span style=\"color: #46A748\";>[PinPadStatusScreen]</span></b><br>";
    public static final String screenNameSettings = "<br><b><span style=\"color: #46A748\";>[SettingsScreen]</span></b><br>";
    public static final String screenNameDebit = "<br><b><span style=\"color: #46A748\";>[DebitScreen]</span></b><br>";
    /**
     * Ends with a space so a screen name can follow directly.
     */
    public static final String checkingScreen = "Checking screen ";
    public static final String screenNameSCustomTip = "<br><b><span style=\"color: #46A748\";>[CustomTipScreen]</span></b><br>";
    public static final String checkPosService = "<br><b><span style=\"color: #ED1B24\";>[CheckPosService]</span></b><br>";
    public static final String closedCardReader = "CardReading Closed";
    public static final String onBackPressed = "onBackPressed";
    public static final String openingSurchargeNA = "Opening surcharge not applicable alert window";
    /**
     * Ends with a space after the colon, e.g. at + "10:15" reads "Request received at : 10:15".
     */
    public static final String at = "Request received at : ";
    public static final String startPairingProcess = "Pairing process started";
    public static final String pairingSuccess = "Pairing success";
    /**
     * Ends with " - " so a description can follow, e.g. pairingError + "timeout" reads "Pairing
     * error - timeout".
     */
    public static final String pairingError = "Pairing error - ";
    public static final String screenNamePinWizorProcess = "<br><b><span style=\"color: #46A748\";>[PinBlockWizar]</span></b><br>";
    public static final String screenNamePinpadProcess = "<br><b><span style=\"color: #46A748\";>[PinPadScreen]</span></b><br>";
    public static final String screenNamePinBlock = "<br><b><span style=\"color: #46A748\";>[PinBlockScreen]</span></b><br>";
    public static final String screenNamePin = "<br><b><span style=\"color: #46A748\";>[PinScreen]</span></b><br>";
    public static final String screenNamePoints = "<br><b><span style=\"color: #46A748\";>[PointsScreen]</span></b><br>";
    public static final String screenNameManualEntry = "<br><b><span style=\"color: #46A748\";>[ManualEntryScreen]</span></b><br>";
    public static final String screenNameKeyInjectPassword = "<br><b><span style=\"color: #46A748\";>[KeyInjectPasswordScreen]</span></b><br>";
    public static final String screenNameKeyInjectOption = "<br><b><span style=\"color: #46A748\";>[KeyInjectOptionsScreen]</span></b><br>";
    public static final String screenNameDecline = "<br><b><span style=\"color: #ED1B24\";>[DeclineScreen]</span></b><br>";
    public static final String screenNameBreakUp = "<br><b><span style=\"color: #46A748\";>[BreakUpScreen]</span></b><br>";
    public static final String screenNameEBTBreakUp = "<br><b><span style=\"color: #46A748\";>[EBTBreakUpScreen]</span></b><br>";
    /**
     * alertTimeOut and screenTimeOut are plain messages, while screenTimerFailureLog below is a
     * camel-case key like the log categories near the top.
     */
    public static final String alertTimeOut = "Alert timeout";
    public static final String screenTimeOut = "Screen timeout";
    public static final String screenTimerFailureLog = "screenTimerFailureLog";
    /**
     * isDebitEnabled, isCreditEnabled and isPDCAvailable end in a colon for a flag value; the text
     * of isPDCAvailable is "Present device:", which does not repeat the field name.
     */
    public static final String isDebitEnabled = "isDebitEnabled:";
    public static final String isCreditEnabled = "isCreditEnabled:";
    public static final String isPDCAvailable = "Present device:";
    public static final String confirmationNotRequired = "Confirmation not required";
    public static final String master = "Master:";
    /**
     * requestData and responseData are bare keys with no separator, distinct from the bold HTML
     * labels such as txnId.
     */
    public static final String requestData = "RequestData";
    public static final String responseData = "ResponseData";
    public static final String PAY = "PAY";

    /**
     * A complete message with no separator, so nothing is appended after it.
     */
    public static final String rewardPayEnabled = "Reward pay enabled";
}
