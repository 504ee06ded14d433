/*
 * Declares shared string and integer constants: key names, status and event labels, response
 * codes, file paths and endpoint fragments. Apart from one method call during class
 * initialization, it has no behaviour. Most fields are static final String literals, which the
 * compiler copies into every class that reads them, so changing one means recompiling those
 * readers. A minority are plain static fields that any code may reassign at run time, and every
 * reader then sees the new value. DEVICE_SIGNATURE is the only value that is computed rather than
 * written out.
 */
package com.bellera.app.top.business.webservice;

import com.bellera.app.top.utility.BuildMode;

/**
 * Holds only static members and declares no constructor, so the default public constructor exists
 * but an instance carries no state.
 */
public class NetWorkConstants {

    public static final String serialNumber = "serialNumber";
    public static final String deviceModelId = "deviceModelId";
    public static final String manufacturer = "manufacturer";

    public static final String commonMode = "commonMode";

    public static final String manufacturerId = "manufacturerId";
    public static final String description = "description";
    public static final String identifier = "identifier";
    public static final String approvalCode = "approvalCode";
    public static final String chName = "chName";
    public static final String tipAdjAmount = "tipAdjAmount";
    public static final String posRequestDate = "posRequestDate";
    public static final String topic = "topic";
    public static final String posRequestTime = "posRequestTime";
    public static final String batchNum = "batchNum";
    public static final String appName = "appName";
    public static final String tipAmount = "tipAmount";
    public static final String buildNumber = "buildNumber";
    public static final String eventData = "eventData";
    public static final String currentBuildNumber = "currentBuildNumber";
    public static final String downloadReqTime = "downloadReqTime";
    public static final String downloadDuration = "downloadDuration";
    public static final String downloadLog = "downloadLog";
    /**
     * The field name and its text differ: posEntryMode holds additionalEntryMode, so trace this
     * key by its value, not by its Java name.
     */
    public static final String posEntryMode = "additionalEntryMode";
    public static final String maskedPan = "maskedPan";
    public static final String email = "email";
    public static final String entryLegend = "entryLegend";
    public static final String tpn = "tpn";
    public static final String paymentType = "paymentType";
    public static final String phoneNumber = "phoneNumber";
    public static final String phone = "phone";
    public static final String processingCode = "processingCode";
    public static final String encryptedPan = "encryptedPan";
    /**
     * The field ticket_number holds the text ticketId, not ticket_number.
     */
    public static final String ticket_number = "ticketId";
    public static final String isAlternatePayment = "isAlternatePayment";
    public static final String tvr = "tvr";
    public static final String tsi = "tsi";
    public static final String aid = "aid";
    public static final String posType = "posType";
    public static final String data = "data";
    /**
     * Several values here use snake_case or all-lowercase spellings (error_code,
     * error_description, rspcode, access_token) instead of camelCase. String.equals and map
     * lookups on these values are case-sensitive, so only the exact text matches.
     */
    public static final String errorCode = "error_code";
    public static final String posConditionCode = "posConditionCode";
    public static final String tpnBatchNumber = "tpnBatchNumber";
    public static final String posBatchNumber = "posBatchNumber";
    public static final String deviceInfo = "deviceInfo";
    public static final String device_details = "device_details";
    public static final String commMedia = "commMedia";
    /**
     * The leading dot is part of the value; trimming it changes every string built from or
     * compared with this constant.
     */
    public static final String expires = ".expires";
    public static final String error = "error";
    public static final String errorDescription = "error_description";
    public static final String message = "message";
    public static final String signatureLine = "signatureLine";
    public static final String verificationLine1 = "verficationLine1";
    public static final String verificationLine2 = "verificationLine2";
    public static final String refundPolicy1 = "refundPolicy1";
    public static final String refundPolicy2 = "refundPolicy2";
    public static final String base64Image = "base64Image";
    public static final String rspCode = "rspcode";
    public static final String serverResponse = "serverResponse";
    public static final String txnCcy = "txnCcy";
    /**
     * Kept as a String, so it equals the text "840" and not the integer 840.
     */
    public static final String txnCcy840 = "840";
    public static final String sourceType = "sourceType";
    public static final String destType = "destType";
    public static final String moreTags = "moreTags";
    public static final String posResponseCode = "posResponseCode";
    public static final String pinStatus = "pinStatus";
    public static final String pinPad = "pinPad";
    public static final String spin = "spin";
    public static final String creditMessageLabel = "creditMessageLabel";
    public static final String cashMessageLabel = "cashMessageLabel";
    public static final String surveyAns = "surveyAns";
    public static final String surveyQuest = "surveyQuest";
    public static final String majorEventType = "majorEventType";
    public static final String minorEventType = "minorEventType";
    public static final String invoiceNumber = "invoiceNumber";
    public static final String readyToParamDownload = "readyToParamDownload";
    public static final String readyToAppDownload = "readyToAppDownload";
    public static final String readyToFirmwareDownload = "readyToFirmwareDownload";
    public static final String applicationDownload = "applicationDownload";
    public static final String applicationSign = "applicationSign";
    public static final String applicationSignatureId = "applicationSignatureId";
    public static final String referenceId = "referenceId";

    public static final String downloadType = "downloadType";
    public static final String reqDate = "reqDate";
    public static final String txId = "txId";
    public static final String txBaseId = "txBaseId";
    public static final String txDate = "txDate";
    public static final String txTime = "txTime";
    public static final String txDuration = "txDuration";
    public static final String hostResponseDate = "hostResponseDate";
    public static final String statusCode = "statusCode";
    public static final String txAmount = "txAmount";
    public static final String totalAmount = "totalAmount";
    public static final String approvedAmount = "approvedAmount";
    public static final String transactionType = "transactionType";
    public static final String tsysRespData = "tsysRespData";
    public static final String value_ticket = "ticket";
    public static final String value_reprint = "reprint";
    public static final String value_void = "void";
    public static final String value_tipAdjust = "tipadjust";
    public static final String accessToken = "access_token";
    public static final String grant_type = "grant_type";
    public static final String username = "username";
    public static final String password = "password";
    public static final String traceNo = "traceNo";
    public static final String hostResponseTime = "hostResponseTime";
    public static final String hostResponseCode = "hostResponseCode";

    /**
     * Also a String, compared as two-character text, so "95" matches but the integer 95 does not.
     */
    public static final String noTxnToSettleRSPCode = "95";

    public static final String NEW_SSL_PIN = "New ssl pin";
    public static final String SSL_Failure = "SSL Failure";
    public static final String PARAM_DOWNLOAD_FAIL = "PARAM_DOWNLOAD_FAIL";
    public static final String TXN_RSP_DATA_MIS = "TXN_RESP_DATA_MISSING";
    public static final String REVERSAL_FAIL = "REVERSAL_FAIL";
    public static final String SIGNATURE_UPLOAD_FAIL = "SIGNATURE_UPLOAD_FAIL";
    public static final String PARAM_INIT_FAIL = "PARAM_INIT_FAIL";
    public static final String REVERSAL_SUCCESS = "REVERSAL_SUCCESS";
    /**
     * The field name and its value differ: FW_INSTALL holds FW_UPGRADE, and REVERSAL_STATUS below
     * holds just REVERSAL, so compare against the value.
     */
    public static final String FW_INSTALL = "FW_UPGRADE";
    public static final String APP = "APP";
    public static final String PARAM = "PARAM";
    public static final String CRASH = "crash";
    public static final String LOADER_FAIL = "LOADER_FAIL";
    public static final String APP_FAIL = "APP_FAIL";
    public static final String REBOOT = "REBOOT";
    public static final String REVERSAL_STATUS = "REVERSAL";

    /**
     * Unlike STATUS_CODE_SUCCESS and STATUS_CODE_FAILURE below, which are Strings, this code is an
     * int. It compares directly with an integer status but not with those String constants.
     */
    public static final int unAuth = 401;
    public static final String TIMER = "TIMER";
    public static final String VALIDATE_MERCHANT_TIMER = "VALIDATE_MERCHANT_TIMER";
    public static final String HB_TIMER = "HB_TIMER";
    public static final String HF = "HF";
    public static final String HB = "HB";
    public static final String SF = "SF";
    public static final String STATUS_CHECK_I = "STATUS_CHECK_I";
    public static final String STATUS_CHECK_V = "STATUS_CHECK_V";
    public static final String STATUS_CHECK_U = "STATUS_CHECK_U";
    public static final String STATUS_CHECK_M = "STATUS_CHECK_M";
    public static final String STATUS_CHECK_C = "STATUS_CHECK_C";
    public static final String STATUS_CHECK_B = "STATUS_CHECK_B";
    public static final String NW_FAIL = "NW_FAIL";
    public static final String SETTLEMENT = "SETTLEMENT";
    public static final String SETTLEMENT_FAIL = "SETTLEMENT_FAIL";
    public static final String VOID_FAIL = "VOID_FAIL";
    public static final String APP_UPDATE_DISMISS = "APP_UPDATE_DISMISS";
    public static final String STATUS_CODE_SUCCESS = "200";
    public static final String STATUS_CODE_FAILURE = "400";
    /**
     * Not a compile-time constant: BuildMode.getBuildSignature() runs once, when this class is
     * initialized. Initialization happens on first access to a non-literal field, such as this one
     * or any non-final field; reading only the literal constants does not trigger it. The result
     * is then fixed for the life of the process.
     */
    public static final String DEVICE_SIGNATURE = BuildMode.getBuildSignature();
    public static final String STATUS_MESSAGE_FAILURE = "Downloaded failed";
    public static final String STATUS_MESSAGE_SUCCESS = "Downloaded successfully";
    /**
     * Stored as a String so the leading zero survives; parsing it as an integer would give 20310,
     * which no longer matches the six-character text.
     */
    public static final String errorCodeAppDownload = "020310";
    public static final String TxAmountFee = "TxAmountFee";
    public static final String TipAmountFee = "TipAmountFee";
    public static final String GTaxFee = "GTaxFee";
    public static final String LTaxFee = "LTaxFee";
    public static final String DiscountFee = "DiscountFee";
    public static final String IsSurcharge = "IsSurcharge";
    public static final String Info = "Info";
    public static final String AIDName = "AIDName";
    public static final String TapZoneData = "TapZoneData";
    public static final String SETTLEMENT_RETRY = "SETTLEMENT_RETRY";
    public static final String APP_INSTALLER_LAUNCHED = "APP_INSTALLER_LAUNCHED";
    public static final String APK_FILE_PATH = "APK_FILE_PATH";
    public static final String MERCHANT_KEY = "MERCHANT_KEY";

   public static final String CREDIT = "CREDIT";
    public static final String WALLET = "WALLET";

    public static final String pinpad = "pinpad";
    /**
     * TransBeep and KeyboardBeep hold Transaction and Keyboard; the Beep suffix exists only in the
     * Java names.
     */
    public static final String TransBeep = "Transaction";
    public static final String Msg = "Msg";
    public static final String KeyboardBeep = "Keyboard";
    public static final String Message = "Message";

    public static final String tc = "tc";
    public static final String feeType = "feeType";
    public static final String surcharge = "surcharge";

    public static final String isPrint = "isPrint";
    /**
     * ref is not final, unlike its neighbours, so any code can reassign it at run time and readers
     * see the current value. It is also not inlined into other classes by the compiler.
     */
    public static String ref = "ref";

    public static final String discLabel = "discLabel";
    public static final String cashDiscount = "cashDiscount";
    public static final String merchantFeeLabel = "merchantFeeLabel";
    public static final String merchantFee = "merchantFee";
    public static final String customFeeLabel = "customFeeLabel";
    public static final String customFee = "customFee";
    public static final String localTaxLabel = "localTaxLabel";
    public static final String localTaxAmount = "localTaxAmount";
    public static final String stateTaxLabel = "stateTaxLabel";
    public static final String stateTaxAmount = "stateTaxAmount";
    public static final String commercialTaxAmount = "commercialTaxAmount";
    /**
     * giftBalanceAmount holds the shorter text giftBalAmt. It and ebtCashBalance are mutable, so
     * reassigning either anywhere changes the key every later reader uses.
     */
    public static String giftBalanceAmount = "giftBalAmt";
    public static String ebtCashBalance = "ebtCashBalance";
    public static final String customField = "customField";
    public static final String msrpLabel = "msrpLabel";
    public static final String msrpAmount = "msrpAmount";
    public static final String templateValueJson = "templateValueJson";
    public static final String serviceFee = "serviceFee";

    /**
     * The firmware paths are mutable static Strings, and each ends with a slash, so appending a
     * file name needs no separator. Reassigning one affects every later reader.
     */
    public static String FW_URL_P3 = "/data/portal/assets/demo/android-firmware/firmware-P3/";
    public static String FW_URL_P5 = "/data/portal/assets/demo/android-firmware/firmware-P5/";
    public static String FW_URL_P1 = "/data/portal/assets/demo/android-firmware/firmware-P1/";

    public static String FW_URL_P8 = "/data/portal/assets/demo/android-firmware/firmware-P8/";
    public static final String autoFWDownload = "autoFWDownload";
    public static final String intentAutoFWDownload = "intentAutoFWDownload";
    public static final String intentAutoFWDownloadConfirmed = "intentAutoFWDownloadConfirmed";
    /**
     * autoAppDownload and intentAutoAppDownload hold autoDownload and intentAutoDownload, without
     * the App that their names contain, while the firmware pair above keeps FW in its values.
     */
    public static final String autoAppDownload = "autoDownload";
    public static final String intentAutoAppDownload = "intentAutoDownload";

    public static final String isWalletTx = "isWalletTx";
    public static final String walletObj = "walletObj";
    public static String savingsMsgLabel = "savingsMsgLabel";
    public static String itemDetails = "itemDetails";
    public static final String tagLabel = "tagLabel";
    public static final String tagValue = "tagValue";
    public static final String txName = "txName";

    /**
     * itemList, id and count are non-final, so their values can change at run time and readers
     * always get the current one.
     */
    public static String itemList = "itemList";
    public static String id = "id";
    public static String count = "count";

    public static String cashPrice = "cashPrice";
    public static String cardPrice = "cardPrice";
    public static String cashTotal = "cashTotal";
    public static String cardTotal = "cardTotal";
    /**
     * Relative endpoint paths with a v2/ prefix and no leading slash. They are mutable, so
     * reassigning one changes the endpoint that every later caller reads.
     */
    public static String preSalePostAPIName = "v2/updatePresale";
    public static String sendLinkPostAPIName = "v2/updateInvoice-java";

    /**
     * requiredPrecision and precision hold text with spaces and capitals, unlike the camelCase
     * keys elsewhere; both are mutable.
     */
    public static String requiredPrecision = "Required Precision";
    public static String precision = "Precision";
    public static final String txnType = "txnType";
    public static final String transactionId = "transactionId";
    public static final String isUniqueError = "isUniqueError";
    public static final String appDownload ="appDownload";

}
