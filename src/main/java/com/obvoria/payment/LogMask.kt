package com.obvoria.payment

/**
 * Scrubs sensitive card-data fields from strings before they are logged.
 *
 * [cardData] masks every JSON field that could contain card expiry, token,
 * holder or consumer contact data, and masks the holder name that follows an
 * "HName- " label.
 */
object LogMask {
    /**
     * Only non-empty JSON string values are masked, and escaped quotes inside them are matched;
     * number, null or empty values stay as they are.
     */
    private val CARD_DATA_FIELD = Regex("\"(EXP|CTK|CHN|iPOSToken|expDate|expirationDate|expiryDate|cardHolderName|cardholderName|cardholder_name|card_holder_name|holder_name|un_masked_pan|consumer_email|consumer_ph_no)\"\\s*:\\s*\"([^\"\\\\]|\\\\.)+\"")
    // "HName- <holder name>, MaskPan- ..." or "HName- <holder name>" alone.
    // Capture everything up to the " MaskPan- " label (so commas inside
    // holder names don't break the regex) or else up to the first `,` / `\n`.
    private val SDK_FLOW_NAME = Regex("HName- (?:[^\\n]*?(?= MaskPan- )|[^,\\n]*)")

    fun cardData(text: String): String {
        var output = text
        // Without a quote there can be no JSON field, so the regex is skipped.
        if (output.indexOf('"') >= 0) {
            // The key is kept and only the value is replaced, e.g. "CHN":"A B" becomes
            // "CHN":"***".
            output = output.replace(CARD_DATA_FIELD) { "\"${it.groupValues[1]}\":\"***\"" }
        }
        if (output.contains("HName- ")) {
            output = output.replace(SDK_FLOW_NAME, "HName- ***")
        }
        return output
    }
}
