/*
 * Holds the relative endpoint paths, the host names for each environment and the values behind the
 * api-key auth headers used by the web service layer. Each path getter joins a version prefix (v1,
 * v2 or v3) and an endpoint segment with a slash, which gives a string with no leading slash for
 * use against a Retrofit base URL. The domain getters return the dev, UAT, prod and reward-pay
 * hosts. AppClient takes the steam and portal hosts from them for certificate pinning. The auth
 * header getters join six fixed fragments in order and pass the result through FormData.formData.
 */
package com.bellera.app.top.business.webservice;

import com.bellera.app.top.business.crypto.FormData;

/**
 * All members are static and there is no mutable state, so each getter's result depends only on
 * the constants declared here.
 */
public class ApiPath {

    // url v1 extension  =========================================================================================================//
    private static final String v1Path = "v1";

    // url v2 extension  =========================================================================================================//
    private static final String v2Path = "v2";

    // url v3 extension  =========================================================================================================//
    private static final String v3Path = "v3";

    //version extension  =========================================================================================================//
    private static final String QUERY_PAYMENT_STATUS = "queryPaymentStatus";
    /**
     * Each endpoint segment is used by exactly one getter below, which adds the version prefix.
     * The strings are sent as written, so renaming a segment here changes the request path.
     */
    private static final String ECHO = "echo";
    private static final String CREATE_TICKET = "create-ticket";
    private static final String IPOS_TRANSACT = "iposTransact";
    private static final String IPOS_TRANSACT_STATUS = "iposTransactStatus";
    private static final String DOWNLOAD_UPDATE = "download-update";
    private static final String SEND_PAYMENT_LINK = "sendPaymentLink";
    private static final String UPDATE_PRE_SALE = "updatePresale";
    private static final String UPDATE_INVOICE = "updateInvoice-java";
    private static final String OPEN_BATCH_TEST = "open-batch-test";
    private static final String REGISTER_VALIDATE = "register-create-validate";
    private static final String DISCOVERY_API = "discoveryAPI";
    private static final String TX_EXTENSION = "tx-extn";
    private static final String TX_ALTERNATE_EXTENSION = "tx-alter-extn";
    private static final String GENERATE_AUTH_TOKEN = "generateAuthToken";
    private static final String OPEN_BATCH_FILTER = "open-batch-filter";
    private static final String BATCH_TIPPED_REPORT = "batch-tipped-report";
    private static final String VALUE_JSON = "value-json";
    private static final String GET_ALL_INVOICE_POS = "getAllInvoice-pos";
    private static final String FILE_DOWNLOAD = "applicationFileDownload";
    private static final String EXTERNAL_PAYMENT_TRANSACTION = "external-payment-transaction";
    private static final String TXN_DETAILS = "txn-details";
    private static final String PRE_SALE_TXN = "presale-txn";
    private static final String BATCH_DETAILS_FILTER = "batch-details-filter";
    private static final String SEND_DEVICE_ALERT = "send-device-alert";
    private static final String ALTERNATIVE_PAYMENT_POS = "alternative-payments-pos";
    private static final String RESEND_E_RECEIPT = "resend-ereceipt";
    private static final String PROCESS_IOS_TXN = "process-ios-transaction";

    // content fragment partial1  =========================================================================================================//
    private static final String PART_A = "weFsLVRlrg";
    /**
     * PART_A through PART_F are six ten-character fragments that getV1PortalAuthHeader joins in
     * declaration order into one 60-character value. Changing any fragment, or the order of the
     * join, changes the header that is sent.
     */
    private static final String PART_B = "tucG9ydGed";
    private static final String PART_C = "ku9rZW4tgb";
    private static final String PART_D = "sdbXA9VGyj";
    private static final String PART_E = "wdUtMQ==tg";
    private static final String PART_F = "etcGhhc2nn";
    // content fragment partial2  =========================================================================================================//
    private static final String AUTH_FRAGMENT_ONE = "FHFsLVRlOF";
    /**
     * This second set of six ten-character fragments is joined the same way by getV2AuthHeader
     * into a 60-character value. The two sets are kept separate and are never mixed.
     */
    private static final String SECRET_SEGMENT_TWO = "ffcG9ydGgg";
    private static final String HEADER_PIECE_THREE = "cv9rZW4tvb";
    private static final String KEY_COMPONENT_FOUR = "fvbXA9VGtg";
    private static final String DATA_CHUNK_FIVE = "asUtMg==tt";
    private static final String FINAL_PHASE_SIX = "wscGhhc2rf";

    // url Domain  =========================================================================================================//
    //DEV
    public static final String DEV_PORTAL_DOMAIN = "api.devhost.example";
    public static final String DEV_PAYMENT_DOMAIN = "payment.devhost.example";
    public static final String DEV_STEAM_DOMAIN = "steam.devhost.example";

    //UAT
    public static final String UAT_PORTAL_DOMAIN = "api.uathost.example";
    public static final String UAT_PAYMENT_DOMAIN = "payment.devhost.example";
    public static final String UAT_STEAM_DOMAIN = "steam.uathost.example";

    //PROD
    public static final String PROD_PORTAL_DOMAIN = "api.prodhost.example";
    public static final String PROD_PAYMENT_DOMAIN = "payment.prodhost.example";
    public static final String PROD_STEAM_DOMAIN = "steam.prodhost.example";

    /**
     * Joins the parts in argument order with an empty separator, so "ab" and "cd" give "abcd".
     * With no arguments it returns an empty string.
     */
    private static String createAuthData(String... parts) {
        return String.join("", parts);
    }

    // Url Endpoint ================================================================================//

    public static String getQueryPaymentStatus() {
        // Paths carry no leading slash, so Retrofit resolves them under the base URL's path. For a
        // base path of /api/ this gives /api/v1/queryPaymentStatus, while a leading slash would
        // replace /api/ instead.
        return v1Path + "/" + QUERY_PAYMENT_STATUS;
    }

    public static String getEchoTestApiPath() {
        return v1Path + "/" + ECHO;
    }

    public static String getCreateSupportTicketApiPath() {
        return v1Path + "/" + CREATE_TICKET;
    }

    public static String getIposTransact() {
        return v1Path + "/" + IPOS_TRANSACT;
    }

    public static String getIposTransactStatus() {
        return v1Path + "/" + IPOS_TRANSACT_STATUS;
    }

    public static String getProcessIosTxn() {
        return v1Path + "/" + PROCESS_IOS_TXN;
    }

    public static String getExternalPaymentTransaction() {
        return v1Path + "/" + EXTERNAL_PAYMENT_TRANSACTION;
    }

    public static String getSendPaymentLink() {
        return v1Path + "/" + SEND_PAYMENT_LINK;
    }

    public static String getGenerateAuthTokenApiPath() {
        // The v1 getters above and the v2 getters below differ only in the prefix constant, so
        // moving an endpoint to another version means swapping that constant.
        return v2Path + "/" + GENERATE_AUTH_TOKEN;
    }

    public static String getUploadTransactionApiPath() {
        return v2Path + "/" + TX_EXTENSION;
    }

    public static String getUpdateAppStatusApiPath() {
        return v2Path + "/" + DOWNLOAD_UPDATE;
    }

    public static String getParamApiPath() {
        return v2Path + "/" + VALUE_JSON;
    }

    public static String getUploadGiftTransactionApiPath() {
        return v2Path + "/" + TX_ALTERNATE_EXTENSION;
    }

    public static String getUpdateLinkApiPath() {
        return v2Path + "/" + DISCOVERY_API;
    }

    public static String getUpdatePreSale() {
        return v2Path + "/" + UPDATE_PRE_SALE;
    }

    public static String getUpdateInvoice() {
        return v2Path + "/" + UPDATE_INVOICE;
    }

    public static String getGetAllInvoicePos() {
        return v2Path + "/" + GET_ALL_INVOICE_POS;
    }

    public static String getOpenBatchDetailsApiPath() {
        // Unlike most getters, this one ends in a slash and returns "v2/open-batch-test/", so a
        // segment the caller appends becomes a child path. The grouping, tipped, txn-details,
        // batch-details-filter and resend getters end the same way.
        return v2Path + "/" + OPEN_BATCH_TEST + "/";
    }

    public static String getGroupingBatchApiPath() {
        return v2Path + "/" + OPEN_BATCH_FILTER + "/";
    }

    public static String getTippedBatchApiPath() {
        // This is the only getter that uses the v3 prefix, and it returns
        // "v3/batch-tipped-report/".
        return v3Path + "/" + BATCH_TIPPED_REPORT + "/";
    }

    public static String getFileDownloadApiPath() {
        return v2Path + "/" + FILE_DOWNLOAD;
    }

    public static String getTxnDetailsApiPath() {
        return v2Path + "/" + TXN_DETAILS + "/";
    }

    public static String getPreSaleApiPath() {
        return v2Path + "/" + PRE_SALE_TXN;
    }

    public static String getBatchDetailsFilterApiPath() {
        return v2Path + "/" + BATCH_DETAILS_FILTER + "/";
    }

    public static String getSendDeviceAlertsApiPath() {
        return v2Path + "/" + SEND_DEVICE_ALERT;
    }

    public static String getUploadAlternativeTxnApiPath() {
        return v2Path + "/" + ALTERNATIVE_PAYMENT_POS;
    }

    public static String getSendReprintSmsOrEmailApiPath() {
        return v2Path + "/" + RESEND_E_RECEIPT + "/";
    }

    public static String getRegisterValidate() {
        return v2Path + "/" + REGISTER_VALIDATE;
    }

    /**
     * AppClient.getCertificateData calls the steam and portal getters and chooses dev, prod or UAT
     * by build mode. The host string returned here is also the key passed to
     * CertificateStorageUtil.getCertPin, so a host renamed here needs a pin stored under the new
     * name before it is pinned.
     */
    public static String getDevSteamDomain() {
        return DEV_STEAM_DOMAIN;
    }

    public static String getDevPaymentDomain() {
        return DEV_PAYMENT_DOMAIN;
    }

    public static String getDevPortalDomain() {
        return DEV_PORTAL_DOMAIN;
    }

    public static String getUatSteamDomain() {
        return UAT_STEAM_DOMAIN;
    }

    public static String getUatPaymentDomain() {
        return UAT_PAYMENT_DOMAIN;
    }

    public static String getUatPortalDomain() {
        return UAT_PORTAL_DOMAIN;
    }

    public static String getProdSteamDomain() {
        return PROD_STEAM_DOMAIN;
    }

    public static String getProdPaymentDomain() {
        return PROD_PAYMENT_DOMAIN;
    }

    public static String getProdPortalDomain() {
        return PROD_PORTAL_DOMAIN;
    }

    /**
     * The reward-pay constants are declared further down yet read here. This compiles because they
     * are static final compile-time constants. getCertificateData does not pin these hosts.
     */
    public static String getProdRewardPayDomain() {
        return PROD_REWARD_PAY_DOMAIN;
    }

    public static String getSandBoxRewardPayDomain() {
        return SANDBOX_REWARD_PAY_DOMAIN;
    }

    public static final String PROD_REWARD_PAY_DOMAIN = "gateway.rewardhost.example";
    public static final String SANDBOX_REWARD_PAY_DOMAIN = "sandbox.rewardhost.example";

    public static String getV1PRTAuthHeader() {
        // Returns "api-key " followed by FormData.formData applied to the joined v1 value. The
        // space after api-key is part of the returned text.
        return "api-key " + FormData.formData(getV1PortalAuthHeader());
    }

    public static String getV2PortalAuthHeader() {
        // This is the v2 counterpart of getV1PRTAuthHeader. It uses the same "api-key " prefix and
        // FormData.formData step, applied to getV2AuthHeader's joined value.
        return "api-key " + FormData.formData(getV2AuthHeader());
    }

    /**
     * Returns the raw 60-character join before FormData.formData is applied. getV2PortalAuthHeader
     * is the form that carries the api-key prefix.
     */
    public static String getV2AuthHeader() {
        // Build content in fragments

        String a = AUTH_FRAGMENT_ONE;
        String b = SECRET_SEGMENT_TWO;
        String c = HEADER_PIECE_THREE;
        String d = KEY_COMPONENT_FOUR;
        String e = DATA_CHUNK_FIVE;
        String f = FINAL_PHASE_SIX;

        return createAuthData(a, b, c, d, e, f);
    }

    /**
     * Returns the raw 60-character join of PART_A to PART_F. getV1PRTAuthHeader adds the
     * FormData.formData step and the api-key prefix.
     */
    public static String getV1PortalAuthHeader() {
        // Build content in fragments

        String a = PART_A;
        String b = PART_B;
        String c = PART_C;
        String d = PART_D;
        String e = PART_E;
        String f = PART_F;

        return createAuthData(a, b, c, d, e, f);
    }
}
