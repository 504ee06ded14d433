/*
 * Parses the DE48 entry of a transaction result's custom message into tag-to-value pairs. The
 * entry is converted with Utils.hexToString and then read as consecutive records: a
 * three-character tag, two hex digits giving the data length, and that many characters of data.
 * extractMessage runs the whole chain and ends by passing a map, possibly partial or empty, to the
 * listener. getMessageBasedOnTag and getSurchargeFlag read a single record instead.
 */
package com.bellera.app.top.business.tap_on_phone.d48_extractor;

import com.pelriren.softpos.results.TransactionResult;
import com.bellera.app.top.utility.Utils;

import java.util.HashMap;
import java.util.Map;

public class D48Extractor {

    /**
     * A missing DE48 gives "", so the listener receives an empty map.
     */
    public void extractMessage(TransactionResult result, D48ExtractListener listener) {
        HashMap<String, String> data = new HashMap<>();
        try {
            String message = getD48FromCustomMessage(result);
            Utils.logPrint('E', "getStringFromHex-length-" + message.length());
            extractDataFromD48(data, message, listener);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            listener.onMessageExtracted(data);
        }
    }

    /**
     * Copying into a new map treats a null custom message like an empty one; a value that
     * Utils.checkStringValue rejects becomes "".
     */
    public String getD48FromCustomMessage(TransactionResult result) {
        Map<String, String> messageObject = new HashMap<>();
        if (result.getCustomMessage() != null) {
            messageObject.putAll(result.getCustomMessage());
        }
        String message = "";
        if (messageObject.size() > 0) {
            if (messageObject.containsKey("DE48")) {
                message = messageObject.get("DE48");
            }
        }
        Utils.logPrint('E', "customMessage-length-" + (message == null ? 0 : message.length()));
        boolean isNotEmpty = Utils.checkStringValue(message);
        if (isNotEmpty) {
            message = Utils.hexToString(message);
        } else {
            message = "";
        }
        return message;
    }

    /**
     * Takes the first occurrence of tag anywhere, even inside another record's data, and always
     * reads three characters as the tag; a missing tag (index -1) or a too-short record throws and
     * returns "".
     */
    public String getMessageBasedOnTag(String tag, String message) {
        try {
            int tagLength;
            int index = message.indexOf(tag);
            Utils.logPrint('E', "tagIndex--" + index);
            String dataStartingFromKeyword = message.substring(index);
            Utils.logPrint('E', "dataAfterKeyword--" + dataStartingFromKeyword);

            String extractedKeyword = dataStartingFromKeyword.substring(0, 3);
            tagLength = extractedKeyword.length();
            String messageAfterKeyword = dataStartingFromKeyword.substring(tagLength);
            String lengthString = messageAfterKeyword.substring(0, 2);
            tagLength = getHexToDecimal(lengthString);
            String messageData = messageAfterKeyword.substring(2).substring(0, tagLength);
            Utils.logPrint('E', "messageData--" + messageData);
            return messageData;
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return "";
        }
    }

    public String getSurchargeFlag(String message) {
        try {
            int tagLength;
            // Expects a four-character tag at the very start: "ABCD02XY" yields "XY".
            String extractedKeyword = message.substring(0, 4);
            tagLength = extractedKeyword.length();
            String messageAfterKeyword = message.substring(tagLength);
            String lengthString = messageAfterKeyword.substring(0, 2);
            tagLength = getHexToDecimal(lengthString);
            String extractedData = messageAfterKeyword.substring(2).substring(0, tagLength);
            String remainingData = messageAfterKeyword.substring(2).substring(tagLength);
            return extractedData;
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return "";
        }
    }

    /**
     * Extract values from d48
     *
     * @param data  --parsed map
     * @param value --data to be parsed recursively
     */
    private void extractDataFromD48(HashMap<String, String> data, String value, D48ExtractListener listener) {
        // Each call consumes one record and recurses on the rest: "BRD04ABCDINV021Z" stores
        // BRD=ABCD, then INV=1Z, then hands over the map once the empty remainder is reached. A
        // repeated tag overwrites the earlier value.
        try {
            // Shorter text cannot hold a record with data (3 + 2 + at least 1), so trailing
            // leftovers such as "ABC00" are dropped.
            if (value.length() > 5) {
                int tagLength;
                // three character tag, then two hex digits giving the data length
                String extractedKeyword = value.substring(0, 3);
                tagLength = extractedKeyword.length();
                String messageAfterKeyword = value.substring(tagLength);

                String lengthString = messageAfterKeyword.substring(0, 2);
                // Two hex digits cap a record at 255 characters.
                tagLength = getHexToDecimal(lengthString);

                String extractedData = messageAfterKeyword.substring(2).substring(0, tagLength);

                String remainingData = messageAfterKeyword.substring(2).substring(tagLength);

                data.put(extractedKeyword, extractedData);
                extractDataFromD48(data, remainingData, listener);
            } else {
                listener.onMessageExtracted(data);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            listener.onMessageExtracted(data);
        }
    }

    /**
     * Convert Hex to Decimal
     *
     * @param value hexadecimal value
     * @return decimal value
     */
    private int getHexToDecimal(String value) {
        return Integer.parseInt(value, 16);
    }
}
