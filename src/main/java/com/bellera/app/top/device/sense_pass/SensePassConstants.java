/*
 * Collects the fixed strings the SensePass integration relies on: beta, production and UAT
 * endpoints for the REST API and the socket, the JSON and parameter keys used in requests and
 * responses, the status and message texts, and a few default values. Every member except
 * timeOutSec is a compile-time constant, so other classes get these values inlined when they are
 * compiled.
 */
package com.bellera.app.top.device.sense_pass;

public class SensePassConstants {

    //Base Url
    public static final String SENSE_PASS_BASE_URL = "https://paybeta.sensepass-api.com/api/";
    /**
     * Partner calls use the base API path with a further partners segment.
     */
    public static final String SENSE_PASS_PARTNERS_BASE_URL = "https://paybeta.sensepass-api.com/api/partners/";
    /**
     * The socket endpoint uses the same host as the REST API, but on its own port.
     */
    public static final String SENSE_PASS_SOCKET_URL = "https://paybeta.sensepass-api.com:8081/";

    //    Production url
    public static final String SENSE_PASS_BASE_URL_PROD = "https://pay.sensepass-api.com/api/";
    /**
     * Production socket endpoint on the same port as the beta one.
     */
    public static final String SENSE_PASS_SOCKET_URL_PROD = "https://pay.sensepass-api.com:8081/";

    //    UAT url
    public static final String SENSE_PASS_BASE_URL_UAT = "https://paybeta.sensepass-api.com/api/";
    /**
     * The UAT values equal the default beta values above, so choosing between them changes
     * nothing.
     */
    public static final String SENSE_PASS_SOCKET_URL_UAT = "https://paybeta.sensepass-api.com:8081/";

    //    Common constants
    public static final String accessToken = "accessToken";
    /**
     * Same key text as accessToken, with a trailing colon added.
     */
    public static final String accessTokenAPI = "accessTokenAPI:";
    public static final String apiKey = "apiKey";
    public static final String deviceId = "deviceId";
    /**
     * Same key text as deviceId, with a trailing colon added.
     */
    public static final String deviceIdAPI = "deviceIdAPI:";
    public static final String socialID = "socialID";
    /**
     * Snake_case, unlike most neighbouring keys; keep the spelling exactly as written.
     */
    public static final String customer_id = "customer_id";
    public static final String email = "email";
    public static final String transactions = "transactions";
    public static final String transaction = "transaction";
    public static final String transactionID = "transactionID";
    public static final String transactionNumber = "transactionNumber";
    public static final String result = "result";
    public static final String confirmationNumber = "confirmationNumber";
    public static final String name = "name";
    public static final String firstName = "firstName";
    public static final String lastName = "lastName";
    public static final String address = "address";
    public static final String city = "city";
    public static final String zipCode = "zipCode";
    public static final String status = "status";
    public static final String statusName = "statusName";
    public static final String active = "active";
    public static final String amount = "amount";
    public static final String description = "description";
    public static final String phoneNumber = "phoneNumber";
    public static final String cancelURL = "cancelURL";
    public static final String returnURL = "returnURL";
    public static final String callbackURL = "callbackURL";
    public static final String directAppLinks = "directAppLinks";
    public static final String androidLink = "androidLink";
    public static final String commitLink = "commitLink";
    public static final String discount = "discount";
    public static final String deviceAliasKey = "deviceAliasKey";
    public static final String timeOut = "timeOut";
    public static final String currency = "currency";
    public static final String posIdentifier = "posIdentifier";
    public static final String errorMessage = "errorMessage";
    public static final String errorCode = "errorCode";
    public static final String quantity = "quantity";
    public static final String price = "price";
    public static final String unitPrice = "unitPrice";
    public static final String vat = "vat";
    public static final String currencyCode = "currencyCode";
    public static final String mode = "mode";
    public static final String language = "language";
    public static final String items = "items";
    public static final String clientPhoneNumber = "clientPhoneNumber";
    public static final String clientEmail = "clientEmail";
    public static final String clientId = "clientId";
    public static final String clientSecret = "clientSecret";
    public static final String accountingProvider = "accountingProvider";
    public static final String message = "message";
    public static final String method = "method";
    public static final String url = "url";
    public static final String confirmation = "confirmation";
    public static final String dueDate = "dueDate";
    public static final String invoice = "invoice";
    public static final String receipt = "receipt";
    public static final String branchId = "branchId";
    public static final String maxInstallments = "maxInstallments";
    public static final String secondsToCommit = "secondsToCommit";
    public static final String paymentCommit = "paymentCommit";
    /**
     * The constant name is camelCase, but its value is the snake_case string
     * payment_commit_required.
     */
    public static final String paymentCommitRequired = "payment_commit_required";
    public static final String pinCode = "pinCode";
    public static final String paymentMethodName = "paymentMethodName";
    public static final String paymentMethodData = "paymentMethodData";
    public static final String receiptInfo = "receiptInfo";
    public static final String products = "products";
    public static final String reason = "reason";
    public static final String type = "type";
    /**
     * From here on, status and message texts begin; these are not request keys.
     */
    public static final String SUCCESS = "Success";
    public static final String emptyResponse = "Empty Response";
    public static final String responseParserError = "Response parser error.";
    /**
     * The text reads "UnExcepted" and must stay as written wherever it is compared.
     */
    public static final String unExpectedResponse = "UnExcepted Response";
    /**
     * The transaction event texts are pipe-separated segments; these differ only in their last
     * segment.
     */
    public static final String txnInit = "Transaction|Data|Init";
    public static final String sensePass = "SensePass";
    public static final String txnStatusApproved = "Transaction|Status|Approved";
    public static final String txnStatusCancel = "Transaction|Status|Cancel";
    public static final String txnStatusDisconnectWebSocket = "Transaction|Status|DisconnectWebSocket";
    public static final String txnStatusTimedOut = "Transaction|Status|TimedOut";
    public static final String other = "Other";
    /**
     * Not final, so it can change at runtime; the default of 360 seconds is six minutes.
     */
    public static int timeOutSec = 360;
    /**
     * Another snake_case key, like customer_id.
     */
    public static final String displayName = "display_name";
    public static final String isCent = "isCent";
    public static final String device_identifier = "device_identifier";
    /**
     * CREDIT and wallet have different cases in their values ("Credit" and "WALLET").
     */
    public static final String CREDIT = "Credit";
    public static final String wallet = "WALLET";
    public static final String DISC = "SampleMerchant";
    public static final String FAILURE = "Failure";
    /**
     * Differs from transactionNumber only in its capital T; both keys exist.
     */
    public static final String TransactionNumber = "TransactionNumber";
    /**
     * A fixed currency code, distinct from the currency and currencyCode key names.
     */
    public static final String CURRENCY = "USD";
    /**
     * The quantity is kept as the string "1", not as a number.
     */
    public static final String QUANTITY = "1";
    public static final String declined = "Declined";
    /**
     * The message text says "Pairing", while the constant names use "paring".
     */
    public static final String paringFailMessage = "Pairing failed.";
    public static final String paringFail = "SensePassParingFail";
}
