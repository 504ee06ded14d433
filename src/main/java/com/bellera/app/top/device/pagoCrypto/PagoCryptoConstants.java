/*
 * Holds fixed strings and numbers for the PagoCrypto code: service addresses, identifiers, key
 * names, status values, a timeout and default store, merchant, POS and asset ids.
 */
package com.bellera.app.top.device.pagoCrypto;

public class PagoCryptoConstants {
    public static final String PAGO_UAT_URL = "https://ipos-gateway.test.pago.dev";
    public static final String PAGO_DEV_URL = "https://ipos-gateway.dev.pago.dev";

    public static final String PAGO_ORIGINATOR = "user01$payments.example";

    /**
     * Each of these field-name constants has a value identical to its own identifier.
     */
    public static final String access_token = "access_token";

    public static final String token_type = "token_type";

    public static final String PAGO_CALLBACKURL = "https://merchant.example/transaction-status/123456789";

    public static final String committedTransactionId = "committedTransactionId";

    public static final String transactionId = "transactionId";

    public static final String status = "status";

    public static final String flashMessage = "flashMessage";

    public static final String qrCode = "qrCode";

    public static final String confirmationCode = "confirmationCode";

    public static final String merchantTransactionId = "merchantTransactionId";

    /**
     * Status values, compared as plain strings.
     */
    public static final String SUCCESS = "SUCCESS", IN_FLIGHT = "IN_FLIGHT", ERROR = "ERROR",
            CLAIMED = "CLAIMED", ACCEPTED = "ACCEPTED";
    /**
     * Declared as Object rather than String, so it can be passed directly to PagoCallback.status.
     */
    public static final Object FAILURE = "Failure";

    public static final int timeOutSec = 180;

    public static final String PAGO_AUTH_UAT_URL = "https://auth-service.test.pago.dev";

    public static final String PAGO_AUTH_DEV_URL = "https://auth-service.dev.pago.dev";

    public static final String DEFAULT_STORE_ID = "store_1";

    public static final String DEFAULT_MERCHANT_ID = "merch_1";

    public static final String DEFAULT_POS_ID = "pos_1";

    public static final int DEFAULT_ASSET_ID = 100234;
}
