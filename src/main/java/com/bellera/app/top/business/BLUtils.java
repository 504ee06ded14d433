/*
 * Translates host receipt-copy codes into the labels the app uses. Customer codes become a rebuilt
 * DailyStatus list of delivery channels, and the merchant code becomes a single print or no-print
 * flag. Both methods are static and share no state.
 */
package com.bellera.app.top.business;

import ReportTypes.DailyStatus;

import com.bellera.app.top.utility.Utils;

public class BLUtils {
    /**
     * Returns an empty string when the input fails the Utils string check. It also returns one
     * when parsing or mapping throws; the exception is logged and not rethrown.
     */
    public static String getCustomerCopy(String customerCopy) {
        if (Utils.checkStringValue(customerCopy)) {
            /*
            "1" from host will be for message
            "2" from host will be for email
            "3" from host will be for print
            */
            DailyStatus customerStatus = new DailyStatus();
            try {
                DailyStatus hostCopies = new DailyStatus(customerCopy);
                // Codes other than 1, 2 and 3 are skipped, and the input order is kept. An input
                // holding only unknown codes gives the string form of an empty DailyStatus.
                // Example: items 1 then 3 give SMS then PRINT.
                for (int i = 0; i < hostCopies.items.size(); i++) {
                    switch (hostCopies.getItem(i)) {
                        case "1":
                            customerStatus.addItem("SMS");
                            break;
                        case "2":
                            customerStatus.addItem("email");
                            break;
                        case "3":
                            customerStatus.addItem("PRINT");
                            break;
                    }
                }
                return customerStatus.toString();
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return "";
    }

    /**
     * Only "1" yields PRINT. "2", any other value and input failing the string check all yield
     * NO_PRINT.
     */
    public static String getMerchantCopy(String MerchantCopy) {
        if (Utils.checkStringValue(MerchantCopy)) {
            // "1" from host means a print copy is required
            if (MerchantCopy.equals("1")) {
                return "PRINT";
            } else if (MerchantCopy.equals("2")) {
                return "NO_PRINT";
            } else {
                return "NO_PRINT";
            }
        }
        return "NO_PRINT";
    }

}
