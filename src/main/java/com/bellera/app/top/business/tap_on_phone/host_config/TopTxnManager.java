/*
 * Builds the D48 custom-message string sent with a tap-on-phone transaction and turns the returned
 * TransactionResult into approval, decline or dialog calls on a ResponseMessageListener. Every
 * field is written as a tag name, a two-character uppercase hex length and the value, with
 * amounts, fee settings and the device TPN read from static BaseActivity state at call time.
 * Result handling checks the refusal code first and then the outcome message id. Finally it hands
 * the result to D48Extractor with a SwitchingCallback, which returns through relayDeclineMessage.
 * Further helpers read surcharge and true-cash-discount flags from an existing D48 string and
 * package a result as JSON for an integrator.
 */
package com.bellera.app.top.business.tap_on_phone.host_config;

import ReportTypes.SpinBuffer;

import app.input.CallbackRouter;

import com.pelriren.softpos.kernel.KernelResultType;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.bellera.app.top.business.tap_on_phone.d48_extractor.D48Extractor;
import com.bellera.app.top.device.tap_on_phone.DateFormatter;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.Utils;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;

public class TopTxnManager {

    public static final String TAG_DE48 = "DE48";
    public static final String DATE_TIME = "PDT";
    private final String MTI_SALE = "0100";
    private final String MTI_PRE_AUTH = "0600";
    private final String MTI_REFUND = "0300";
    /**
     * Holds 60 * 1000 = 60000, and getTimeoutSec returns that number unchanged.
     */
    private final int timeoutSec = 60 * 1000;
    /**
     * Literal prefix that starts every D48 string built by getCustomMessage.
     */
    private final String DATA_48 = "TXN011";
    private final String TAG_D48 = "D48";
    private final boolean screenTimeOut = false;
    private final String PROFILE_ID = "PID";
    private final String TPN = "TPN";
    private final String FEE = "FEE";
    private final String BASE_FEE = "BFEE";
    private final String TIP_FEE = "TFEE";
    private final String LOCAL_TAX_FEE = "LTFE";
    private final String STATE_TAX_FEE = "GTFE";
    private final String CUSTOM_FEE = "CFEE";
    private final String MERCHANT_FEE = "MFEE";
    private final String DISCOUNT_FEE = "DFEE";
    private final String SUB_CHARGE = "SCHG";
    private final String SERVICE_FEE = "SFEE";
    private final String EXTERNAL_RRN = "EID";
    private final String TRANSIT_CARD_NUMBER = "TCN";
    private final String TRANSACTION_SEND_ONLINE = "TSO";


    private final String TIP = "TIP";
    private final String LOCAL_TAX = "LTAX";
    private final String STATE_TAX = "GTAX";
    private final String TRUE_CASH_DISCOUNT_TAG = "TCD";
    private final String TREAT_DEBIT_AS_CASH = "TDC";
    private final String YES_TAG = "Y";
    private final String NO_TAG = "N";
    private final String TCDF_TAG = "TCDF";

    public TopTxnManager() {
    }

    /**
     * Static bridge that lets SwitchingCallback (kind 0) reach the private declineMessageFromMap
     * on a given manager instance.
     */
    public static void relayDeclineMessage(TopTxnManager manager, ResponseMessageListener listener, TransactionResult result, HashMap map) {
        manager.declineMessageFromMap(listener, result, map);
    }

    /**
     * Static bridge to the private storeResponseFields; it needs no manager instance.
     */
    public static void relayResponseFields(SpinBuffer resultBuffer, HashMap map) {
        storeResponseFields(resultBuffer, map);
    }

    public String getMTI_SALE() {
        return MTI_SALE;
    }

    public String getMTI_PRE_AUTH() {
        return MTI_PRE_AUTH;
    }

    public String getMTI_REFUND() {
        return MTI_REFUND;
    }

    public int getTimeoutSec() {
        return timeoutSec;
    }

    public boolean isScreenTimeOut() {
        return screenTimeOut;
    }

    public String getDATA_48() {
        return DATA_48;
    }

    /**
     * Assembles the D48 value in a fixed order: TXN011, profile id, TPN, tip, a FEE wrapper around
     * fee and tax tags, the optional TCD/TDC pair, EID, the build-mode flags and finally the
     * date/time tag. The tip stays outside the FEE wrapper, while local and state tax go inside it
     * after any fee tags. Each amount is included only when Utils.isValidAmount accepts it.
     */
    public TopTxn getCustomMessage(final String txnType) {
        final HashMap<String, String> customMessageMap = new HashMap<>();
        String tipTag = "";
        String tagValue = "";
        if (Utils.isValidAmount(BaseActivity.getTipAmount())) {
            Utils.logPrint('E', "D48-Tip applied-");
            tipTag = tipTag + getTag(BaseActivity.getTipAmount(), TIP);
        }

        if (Utils.isValidAmount(BaseActivity.getLocalTax())) {
            Utils.logPrint('E', "D48-LocalTax applied-");
            tagValue = tagValue + getTag(BaseActivity.getLocalTax(), LOCAL_TAX);
        }
        if (Utils.isValidAmount(BaseActivity.getStateTax())) {
            Utils.logPrint('E', "D48-StateTax applied-");
            tagValue = tagValue + getTag(BaseActivity.getStateTax(), STATE_TAX);
        }

        String feeIndication = getFeeTag();

        String base;

        // A non-empty fee tag switches the profile id to its fee form and appends the TCD/TDC
        // pair. Without a fee tag, only taxes can populate the FEE wrapper and no TCD tag is
        // written.
        if (Utils.checkStringValue(feeIndication)) {
            base = getDATA_48() + getProfileIdTag(txnType, true) + getTpnTag() + tipTag + addFeeAsPrefixTag(feeIndication + tagValue) + getTCDTag();
        } else {
            base = getDATA_48() + getProfileIdTag(txnType, false) + getTpnTag() + tipTag + addFeeAsPrefixTag(tagValue);
        }

        // External reference field: for a 12-character id it is EID, then 0C, then the id.
        if (Utils.checkStringValue(BaseActivity.getSpinRefId())) {
            base = base + EXTERNAL_RRN + getLengthInHex(BaseActivity.getSpinRefId().length()) + BaseActivity.getSpinRefId();
        }
        String buildMode = BuildMode.getBuildMode();
        // Only DEV, DEBUG or UAT builds of the US flavour get these two one-character flags, each
        // with length 01. For example, a non-administrative transaction that needs the unmasked
        // PAN yields TCN01YTSO01Y.
        if (Utils.checkStringValue(buildMode) && (buildMode.equalsIgnoreCase("DEV") || buildMode.equalsIgnoreCase("DEBUG") || buildMode.equalsIgnoreCase("UAT")) && BuildMode.getFlavourName().equalsIgnoreCase("US")) {
            String tag = getLengthInHex(1);
            String transitCardValue;
            String tsoValue;

            if (BaseActivity.getUnMaskedPanNeeded()) {
                transitCardValue = YES_TAG;
            } else {
                transitCardValue = NO_TAG;
            }
            if (!BaseActivity.isAdministrativeTransaction()) {
                tsoValue = YES_TAG;
            } else {
                tsoValue = NO_TAG;
            }

            base = base + TRANSIT_CARD_NUMBER + tag + transitCardValue + TRANSACTION_SEND_ONLINE + tag + tsoValue;
        }
        // The date/time tag is always the last field, and it is left out when no usable date is
        // available.
        base = base + getDateTimeTag();
        Utils.logPrint('E', "sumAmount:::" + BaseActivity.getSummedAmount());
        Utils.logPrint('E', "ActualAmount:::" + BaseActivity.getActualAmount());
        // The amount sent with the message comes from the summed amount, not the actual amount
        // logged above. The D48 string is stored under the D48 key of the returned TopTxn.
        long txnAmount = Utils.getAmount(BaseActivity.getSummedAmount());

        Utils.logPrint('E', "D48-D48Base-" + base);
        Utils.logPrint('E', "D48-txnAmount-" + txnAmount);

        customMessageMap.put(TAG_D48, base);
        return new TopTxn(customMessageMap, txnAmount);
    }

    /**
     * Strips the dollar sign, formats the number and removes the decimal point. If formatting
     * yields 12.50, tag TIP gives TIP041250. An invalid amount gives an empty string, so callers
     * can append the result unconditionally.
     */
    private String getTag(final String amount, final String tag) {
        Utils.logPrint('E', TAG_D48 + tag + "-Amount-" + amount);
        if (Utils.isValidAmount(amount)) {
            final String withoutDollarAmount = Utils.getAmountWithoutDollarSign(amount);
            final String formattedAmount = Utils.getFormattedStringNumber(withoutDollarAmount).replace(".", "").trim();
            return tag + getLengthInHex(formattedAmount.length()) + formattedAmount;
        }
        return "";
    }

    /**
     * Wraps all inner tags in one FEE field whose length covers the whole inner string, so 20
     * characters of inner tags give FEE14 followed by those tags. Empty input yields an empty
     * string, so no bare FEE tag is ever written.
     */
    private String addFeeAsPrefixTag(String tagValue) {
        String lengthInHex = getLengthInHex(tagValue.length());
        return Utils.checkStringValue(tagValue) ? (FEE + lengthInHex + tagValue) : "";
    }

    /**
     * Omits the tag when DateFormatter returns an empty value or the literal NA.
     */
    private String getDateTimeTag() {
        final DateFormatter dateFormatter = new DateFormatter();
        final String dateAndTime = dateFormatter.getCurrentDateAndTime();
        final String length = getLengthInHex(dateAndTime.length());
        if (Utils.checkStringValue(dateAndTime) && !dateAndTime.equals("NA")) {
            return DATE_TIME + length + dateAndTime;
        } else {
            return "";
        }
    }

    /**
     * 0x30,0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38,0x39,0x41,0x42,0x43,0x44,0x45,0x46
     */
    private String getLengthInHex(int len) {
        // Left-pads the hex length to two characters: 5 gives 05 and 26 gives 1A. Zero yields an
        // empty string, because getStringToHex(0) returns empty and only a one-character result is
        // padded. Values of 256 or more yield three or more characters.
        String hexLen = getStringToHex(len);
        return hexLen.length() == 1 ? ("0" + hexLen) : hexLen;
    }

    /**
     * Builds the hex string by repeated division by 16, prepending each remainder's digit. For 26
     * the remainders are 10 ('A') and then 1 ('1'), giving 1A. Zero or negative input skips the
     * loop and returns an empty string.
     */
    private String getStringToHex(int len) {
        char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        String hex = "";
        while (len > 0) {
            hex = hexArray[len % 16] + hex;     //16= radix
            len = len / 16;                     //16= radix
        }
        return hex;
    }

    /**
     * When a single fee amount is set, it becomes one tag whose label comes from
     * getLabelSuffixTagForFee. Here the length is written as 0 followed by the decimal digit
     * count, so the 4-character value 1250 gives CFEE041250. A value of 10 or more characters
     * gives a three-character length field.
     */
    private String getFeeTag() {
        String fee = BaseActivity.getFeeAmount();
        String tag = "";
        if (Utils.isValidAmount(fee)) {
            Utils.logPrint('E', TAG_D48 + "-fee-applied-" + fee);
            final String withoutDollarAmount = Utils.getAmountWithoutDollarSign(Utils.getFormattedStringNumber(fee));
            final String formattedAmount = withoutDollarAmount.replace(".", "").trim();
            tag = getLabelSuffixTagForFee() + "0" + formattedAmount.length() + formattedAmount;

            return tag;
        } else {
            if (Utils.isValidAmount(BaseActivity.getBaseFee())) {
                tag = tag + getTag(BaseActivity.getBaseFee(), BASE_FEE);
                Utils.logPrint('E', TAG_D48 + "-bFee-applied-");
            }
            if (Utils.isValidAmount(BaseActivity.getTipFee())) {
                tag = tag + getTag(BaseActivity.getTipFee(), TIP_FEE);
                Utils.logPrint('E', TAG_D48 + "-bFee-tip-applied");
            }
            if (Utils.isValidAmount(BaseActivity.getLocalTaxFee())) {
                tag = tag + getTag(BaseActivity.getLocalTaxFee(), LOCAL_TAX_FEE);
                Utils.logPrint('E', TAG_D48 + "-bFee-local-tax-applied");
            }
            if (Utils.isValidAmount(BaseActivity.getStateTaxFee())) {
                tag = tag + getTag(BaseActivity.getStateTaxFee(), STATE_TAX_FEE);
                Utils.logPrint('E', TAG_D48 + "-bFee-state-tax-applied");
            }
            return tag;
        }
    }

    /**
     * Produces PID02 followed by 01 or 02, comparing txnType case-insensitively. REFUND always
     * gives 02, and PRE-AUTH gives 01 only when fees are enabled in BaseActivity. Any other type
     * gives 01 when isFee is true and 02 otherwise, so a sale with a fee tag gives PID0201.
     */
    private String getProfileIdTag(String txnType, boolean isFee) {
        return txnType.equalsIgnoreCase("REFUND") ? PROFILE_ID + getLengthInHex(2) + "02" : txnType.equalsIgnoreCase("PRE-AUTH") ? (BaseActivity.getFeeEnabled() ? PROFILE_ID + getLengthInHex(2) + "01" : PROFILE_ID + getLengthInHex(2) + "02") : isFee ? PROFILE_ID + getLengthInHex(2) + "01" : PROFILE_ID + getLengthInHex(2) + "02";
    }

    /**
     * The length is the hex length of the TPN text, so a 12-character TPN gives TPN0C followed by
     * the number.
     */
    private String getTpnTag() {
        return TPN + getLengthInHex(BaseActivity.getDeviceTPNNumber().length()) + BaseActivity.getDeviceTPNNumber();
    }

    /**
     * Picks the fee label from a newly created FeeManager's fee type; a null or unrecognised type
     * falls back to CFEE.
     */
    private String getLabelSuffixTagForFee() {
        FeeManager feeManager = new FeeManager();
        if (feeManager.getFeeType() != null) {
            // 1 - custom fee, 2 - merchant fee or surcharge, 3 - service fee
            switch (feeManager.getFeeType()) {
                case "1":
                    Utils.logPrint('E', TAG_D48 + "-CUSTOM-FEE-");
                    return CUSTOM_FEE;
                case "2":
                    int transactionType = BaseActivity.getTransactionType();
                    // Transaction type 2 labels fee type 2 as MFEE, and every other transaction
                    // type labels it SCHG.
                    if (transactionType == 2) {
                        Utils.logPrint('E', TAG_D48 + "-MERCHANT-FEE-");
                        return MERCHANT_FEE;
                    } else {
                        Utils.logPrint('E', TAG_D48 + "-SUB-CHARGE-");
                        return SUB_CHARGE;
                    }
                case "3":
                    Utils.logPrint('E', TAG_D48 + "-SERVICE-FEE-");
                    return SERVICE_FEE;
                default:
                    return CUSTOM_FEE;
            }
        }
        return CUSTOM_FEE;
    }

    /**
     * Checks the refusal code before anything else. Code 00 approves, 51 and RV decline with fixed
     * text, and 96 declines with the SoftPosError message or, when that is empty, the kernel
     * result name. Any other code, or a blank one, moves on to the outcome message id.
     */
    public void getResponseStatus(final TransactionResult res, final ResponseMessageListener responseMessageListener) {
        final String apiResponseResult = res.getRefusalCode();
        if (Utils.checkStringValue(apiResponseResult)) {
            if (apiResponseResult.equalsIgnoreCase("00")) {
                responseMessageListener.onApproved();
            } else if (apiResponseResult.equalsIgnoreCase("51")) {
                responseMessageListener.onDeclineMessage("Online Host Decline Transaction");
            } else if (apiResponseResult.equalsIgnoreCase("RV")) {
                responseMessageListener.onDeclineMessage("Last transaction reversal is in progress.\nPlease try again later.");
            } else if (apiResponseResult.equalsIgnoreCase("96")) {
                final SoftPosError softPosError = res.getTransactionError();
                String errorMessage = "";
                if (softPosError != null) {
                    errorMessage = softPosError.getErrorMessage();
                }
                responseMessageListener.onDeclineMessage(!Utils.checkStringValue(errorMessage) ? getDeclineMessageFromTxnResult(res) : errorMessage);
            } else {
                checkForOutComeMessageId(res, responseMessageListener);
            }
        } else {
            checkForOutComeMessageId(res, responseMessageListener);
        }
    }

    /**
     * A present outcome id is mapped first; without one, the result goes straight to the D48
     * lookup.
     */
    private void checkForOutComeMessageId(final TransactionResult result, final ResponseMessageListener responseMessageListener) {
        String outComeMessageId = result.getOutcomeMsgId();
        if (Utils.checkStringValue(outComeMessageId)) {
            getOutComeIdResult(outComeMessageId, result, responseMessageListener);
        } else {
            getResultFromKernalOrD48(result, responseMessageListener);
        }
    }

    /**
     * Ids 1C, 20 and 21 show a retry dialog and 0F reports a card read failure, each followed by
     * the kernel result on a new line when there is one. The ids are compared case-insensitively,
     * and every other id goes to the D48 lookup.
     */
    private void getOutComeIdResult(final String outComeMessageId, final TransactionResult result, final ResponseMessageListener responseMessageListener) {
        if (outComeMessageId.equalsIgnoreCase("1C")) {
            responseMessageListener.onShowDialog("Try again another card" + appendedKernelResult(result));
        } else if (outComeMessageId.equalsIgnoreCase("20")) {
            responseMessageListener.onShowDialog("Please see phone" + appendedKernelResult(result));
        } else if (outComeMessageId.equalsIgnoreCase("21")) {
            responseMessageListener.onShowDialog("Please present card again" + appendedKernelResult(result));
        } else if (outComeMessageId.equalsIgnoreCase("0F")) {
            responseMessageListener.onDeclineMessage("Card Read Fail" + appendedKernelResult(result));
        } else {
            getResultFromKernalOrD48(result, responseMessageListener);
        }
    }

    /**
     * Returns a newline plus the kernel result name, or an empty string when there is no kernel
     * result.
     */
    private String appendedKernelResult(final TransactionResult result) {
        final String declineMessage = getDeclineMessageFromTxnResult(result);
        return Utils.checkStringValue(declineMessage) ? "\n" + declineMessage : "";
    }

    /**
     * Does not report directly. D48Extractor delivers the parsed map to
     * SwitchingCallback.onMessageExtracted, which passes this manager, the listener and the result
     * to relayDeclineMessage, so this path ends in a decline and never an approval.
     */
    private void getResultFromKernalOrD48(final TransactionResult result, final ResponseMessageListener responseMessageListener) {
        D48Extractor D48Extractor = new D48Extractor();
        D48Extractor.extractMessage(result, new SwitchingCallback(this, responseMessageListener, result, 0));
    }

    /**
     * Prefers the host's RTX text. A missing key, an empty map or an empty RTX value falls back to
     * the kernel result name, which may itself be empty.
     */
    private void declineMessageFromMap(final ResponseMessageListener responseMessageListener, final TransactionResult result, final HashMap<String, String> response) {
        if (response.size() > 0 && response.containsKey("RTX")) {
            final String RTXMessage = response.get("RTX");
            responseMessageListener.onDeclineMessage(!Utils.checkStringValue(RTXMessage) ? getDeclineMessageFromTxnResult(result) : RTXMessage);
        } else {
            responseMessageListener.onDeclineMessage(getDeclineMessageFromTxnResult(result));
        }
    }

    /**
     * A null result or a null kernel result gives an empty string rather than an exception.
     */
    private String getDeclineMessageFromTxnResult(final TransactionResult result) {
        if (result != null) {
            final KernelResultType kernelResultType = result.getKernelResult();
            if (kernelResultType != null) {
                String declineMessage = kernelResultType.toString();
                return Utils.checkStringValue(declineMessage) ? declineMessage : "";
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Only a D48 string containing SCHG is inspected. The surcharge flag extracted from it must
     * pass logAndCheck, and the method returns true only when that flag equals 0.
     */
    public boolean isSurchargeRemoved(final String data48) {
        if (Utils.checkStringValue(data48) && data48.contains(SUB_CHARGE)) {
            D48Extractor D48Extractor = new D48Extractor();
            String surchargeFlag = D48Extractor.getSurchargeFlag(data48);
            if (com.pelriren.softpos.SoftPosHelpers.logAndCheck("surchargeFlag--", surchargeFlag, 'E', surchargeFlag)) {
                return surchargeFlag.equalsIgnoreCase("0");
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * String concatenation turns TCDF_TAG + 0 + 10 into TCDF010. The second test looks for the
     * literal Sub_Charge rather than SCHG. Input matching neither test is returned unchanged, and
     * empty input gives an empty string.
     */
    public String getFeeTagForHppTxn(final String data48) {
        if (Utils.checkStringValue(data48)) {
            if (data48.contains(TCDF_TAG)) {
                return TCDF_TAG + 0 + 10;
            } else if (data48.contains("Sub_Charge")) {
                return SUB_CHARGE + 0 + 10;
            } else {
                return data48;
            }
        } else {
            return "";
        }
    }

    /**
     * For a D48 string containing TCDF, reads the flag through getSurchargeFlag and treats it as
     * hundredths, so 250 becomes 2.5 before prepareDisplayAmount formats it for BaseActivity. A
     * flag that is not a number throws NumberFormatException out of this method.
     */
    public void setTrueCashDisFeeAmount(final String data48) {
        if (Utils.checkStringValue(data48) && data48.contains(TCDF_TAG)) {
            D48Extractor D48Extractor = new D48Extractor();
            String surchargeFlag = D48Extractor.getSurchargeFlag(data48);
            if (com.pelriren.softpos.SoftPosHelpers.logAndCheck("trueCashDiscountFee:::", surchargeFlag, 'I', surchargeFlag)) {
                double amount = Double.parseDouble(surchargeFlag) / 100;
                BaseActivity.setTrueCashDisFeeAmount(BreakUpManager.getInstance().prepareDisplayAmount(amount));
            }
        }
    }

    /**
     * Copies every response field into a new SpinBuffer under its own key and attaches that buffer
     * to resultBuffer as customMessage. It then saves the whole buffer as text in BaseActivity.
     */
    private static void storeResponseFields(final SpinBuffer resultBuffer, final HashMap<String, String> response) {
        try {
            final SpinBuffer customMessage = new SpinBuffer();
            try {
                // A JSONException stops the copy at the failing field, so fields later in the
                // iteration are left out.
                for (String key : response.keySet()) {
                    String data = response.get(key);
                    customMessage.put(data, key);
                }
            } catch (JSONException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            } finally {
                // the custom message is attached even when a single field fails
                resultBuffer.put(customMessage, "customMessage");
                BaseActivity.setTransactionResult(resultBuffer.toString());
            }
        } catch (JSONException e) {
            // Catches a JSONException raised while attaching customMessage in the finally block;
            // in that case the transaction result is not saved.
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Serialises the whole result with Gson, wraps that JSON in a SpinBuffer and passes the result
     * to D48Extractor with a CallbackRouter of kind 2 that carries the buffer. Any failure is only
     * logged.
     */
    public void formResponseObjectForIntegrator(final TransactionResult result) {
        try {
            String jsonString = new Gson().toJson(result);
            final SpinBuffer resultBuffer = new SpinBuffer(jsonString);
            D48Extractor D48Extractor = new D48Extractor();
            D48Extractor.extractMessage(result, new CallbackRouter(2, resultBuffer));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * The TCD and TDC tags are appended when debit is treated as cash.
     */
    private String getTCDTag() {
        // When debit is treated as cash, this yields TCD01YTDC01Y.
        if (BaseActivity.isTreatDebitAsCash()) {
            String tag = getLengthInHex(1);
            return TRUE_CASH_DISCOUNT_TAG + tag + YES_TAG + TREAT_DEBIT_AS_CASH + tag + YES_TAG;
        } else {
            return "";
        }
    }

}
