/*
 * Builds the inputs for a hosted payment request from app-wide state. It maps the build mode to an
 * environment and the app's transaction code to a request code. It sets up POST notification to
 * the update pre-sale endpoint, picks which receipt buttons to show from the receipt's
 * customer-copy list, and fills a TransactionRequest with cent amounts, fee and tax flags and up
 * to three reference tags. The class holds no fields: every value comes from static getters on
 * BaseActivity, BreakUpManager and BuildMode, so those must be set before getTransactionRequest is
 * called.
 */
package com.bellera.app.top.business.hpp;

import ReportTypes.DailyStatus;

import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.webservice.ApiPath;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.interfaces.Environment;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.NotificationOption;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.ReceiptOptions;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.TransactionRequest;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.tags.TxnReferenceTag1;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.tags.TxnReferenceTag2;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.tags.TxnReferenceTag3;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.Utils;

import org.json.JSONException;

public class HppPayLoader {

    /**
     * Returns the error message when Utils.checkStringValue accepts it, otherwise a fixed fallback
     * text.
     */
    public String formDeclineMessage(ErrorData data) {
        if (Utils.checkStringValue(data.getErrorMessage())) {
            return data.getErrorMessage();
        }
        return "Unable to proceed Transaction";
    }

    public Environment getEnvironment() {
        // DEV and DEBUG both map to DEV, and UAT or any unrecognised mode maps to UAT.
        switch (BuildMode.getBuildMode()) {
            case "DEV":
            case "DEBUG":
                return Environment.DEV;
            case "PROD":
                return Environment.PROD;
            case "UAT":
            default:
                return Environment.UAT;
        }
    }

    /**
     * Turns off SMS and redirect notification and leaves their fields empty. Turns on POST
     * notification with the portal auth header, and the POST target is baseUrl with the update
     * pre-sale path appended as is.
     */
    public NotificationOption getNotificationOption(String baseUrl) {
        NotificationOption notificationOption = new NotificationOption();
        notificationOption.setNotificationBySMS(false);
        notificationOption.setMobileNumber("");

        notificationOption.setNotifyByPOST(true);
        notificationOption.setAuthHeader(ApiPath.getV2PortalAuthHeader());
        notificationOption.setPostAPI(baseUrl + ApiPath.getUpdatePreSale());

        notificationOption.setNotifyByRedirect(false);
        notificationOption.setReturnUrl("");
        notificationOption.setFailureUrl("");
        notificationOption.setCancelUrl("");
        return notificationOption;
    }

    /**
     * The no-receipt option is always switched on, and other buttons are only switched on by
     * matching entries. A null receipt or a customer copy rejected by Utils.checkStringValue adds
     * nothing more. A JSONException keeps any flags set before it was thrown.
     */
    public ReceiptOptions getReceiptOptionButtonConfiguration(Receipt receipt) {
        ReceiptOptions receiptOptions = new ReceiptOptions();
        receiptOptions.setShowNoReceiptOption(true);

        try {
            if (receipt != null) {
                String customerCopy = receipt.getCUSTOMER_COPY();
                if (Utils.checkStringValue(customerCopy)) {
                    DailyStatus dailyStatus = new DailyStatus(customerCopy);
                    // Matching is case-insensitive, a duplicate entry just sets the same flag
                    // again, and any other entry is ignored.
                    for (int i = 0; i < dailyStatus.items.size(); i++) {
                        String data = dailyStatus.getItem(i);
                        if (data.equalsIgnoreCase("email")) {
                            receiptOptions.setShowEmailOption(true);
                        } else if (data.equalsIgnoreCase("SMS")) {
                            receiptOptions.setShowSMSOption(true);
                        } else if (data.equalsIgnoreCase("PRINT")) {
                            // PRINT shows a print button only when the current device model
                            // reports printer hardware.
                            if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                                receiptOptions.setShowPrintOption(true);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return receiptOptions;
    }

    /**
     * Swaps codes 3 and 4 between the app's numbering and the request's, and turns 1 and any other
     * code into 1.
     */
    public int getTransactionCode() {
        switch (BaseActivity.getTxnCode()) {
            case 3:
                return 4;
            case 4:
                return 3;
            case 1:
            default:
                return 1;
        }
    }

    /**
     * Each amount is read from BaseActivity as a string, parsed with Utils.getDoubleValue and
     * rounded to whole cents, so "12.34" is sent as "1234". Any exception is logged and null is
     * returned, so callers must handle a null request.
     */
    public TransactionRequest getTransactionRequest(FeeManager feeManager) {
        TransactionRequest txnRequest = new TransactionRequest();
        try {
            String baseAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getActualAmount()) * 100));
            String txnAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getCardTotalAmount()) * 100));
            String discountValue = String.valueOf(Math.round(Utils.getDoubleValue(String.valueOf(BreakUpManager.getInstance().getTotalFee())) * 100));
            String tipAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getTipAmount()) * 100));
            String localTaxAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getLocalTax()) * 100));
            String gobalTaxAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getStateTax()) * 100));

            String baseFeeAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getBaseFee()) * 100));
            String tipFeeAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getTipFee()) * 100));

            String localTaxFeeAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getLocalTaxFee()) * 100));
            String globalTaxFeeAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getStateTaxFee()) * 100));

            // Set first because the amount and tip-fee choices below read the type back from the
            // request.
            txnRequest.setTransactionType(getTransactionCode());

            // A tip amount is sent only when Utils.isValidAmount accepts it, and otherwise an
            // empty string is sent.
            if (Utils.isValidAmount(tipAmount)) {
                txnRequest.setTipsInputPrompt(false);
                txnRequest.setTipAmount(tipAmount);
            } else {
                txnRequest.setTipsInputPrompt(false);
                txnRequest.setTipAmount("");
            }

            // With true cash discount on, the base amount is sent when the merchant removed the
            // fee or for request types 3 and 4, and otherwise the card total is sent. With it off,
            // the base amount is sent.
            if (feeManager.isTrueCashDiscountEnabled()) {
                if (BaseActivity.isFeeRemovedByMerchant()) {
                    txnRequest.setAmount(baseAmount);

                    if (Utils.checkStringValue(BaseActivity.getPrintSaveMsg())) {
                        txnRequest.setSavingsMsg(BaseActivity.getPrintSaveMsg());
                    }

                } else {
                    if (txnRequest.getTransactionType() == 3 || txnRequest.getTransactionType() == 4) {
                        txnRequest.setAmount(baseAmount);
                    } else {
                        txnRequest.setAmount(txnAmount);
                    }
                }
            } else {
                txnRequest.setAmount(baseAmount);
            }

            txnRequest.setFeeAmount("");

            // Fee calculation and the fee-removed flag are set from the same merchant setting with
            // opposite values.
            txnRequest.setCalculateFee(!BaseActivity.isFeeRemovedByMerchant());

            txnRequest.setFeeLabel("");
            txnRequest.setFeeRemoved(BaseActivity.isFeeRemovedByMerchant());
            // Fee type "4" with an available fee that the merchant has not removed hands tax
            // calculation to the receiving side and sends the tax fields empty.
            if (feeManager.feeIsAvailable() && feeManager.getFeeType().equalsIgnoreCase("4") && !BaseActivity.isFeeRemovedByMerchant()) {
                txnRequest.setCalculateTax(true);
                txnRequest.setlTaxAmount("");
                txnRequest.setlTaxLabel("");
                txnRequest.setgTaxAmount("");
                txnRequest.setgTaxLabel("");
            } else {
                // Explicit taxes are sent when either tax amount is valid or the merchant removed
                // tax. In the removed case with no valid amounts, both taxes go out empty with
                // calculation off.
                if (Utils.isValidAmount(localTaxAmount) || Utils.isValidAmount(gobalTaxAmount) || BaseActivity.isTaxRemovedByMerchant()) {
                    txnRequest.setCalculateTax(false);

                    if (Utils.isValidAmount(localTaxAmount)) {
                        txnRequest.setlTaxAmount(localTaxAmount);
                        txnRequest.setlTaxLabel(BaseActivity.getLocalTaxLabel());

                        // A tax fee is set only when it is a valid amount, and otherwise that
                        // field is left unset here.
                        if (Utils.isValidAmount(localTaxFeeAmount)) {
                            txnRequest.setlTaxFee(localTaxFeeAmount);
                        }
                    } else {
                        txnRequest.setlTaxAmount("");
                        txnRequest.setlTaxLabel("");
                    }
                    if (Utils.isValidAmount(gobalTaxAmount)) {
                        txnRequest.setgTaxLabel(gobalTaxAmount);
                        txnRequest.setgTaxLabel(BaseActivity.getStateTaxLabel());
                        txnRequest.setgTaxAmount(gobalTaxAmount);

                        if (Utils.isValidAmount(globalTaxFeeAmount)) {
                            txnRequest.setgTaxFee(globalTaxFeeAmount);
                        }
                    } else {
                        txnRequest.setgTaxAmount("");
                        txnRequest.setgTaxLabel("");
                    }
                } else {
                    txnRequest.setCalculateTax(true);
                    txnRequest.setlTaxAmount("");
                    txnRequest.setlTaxLabel("");
                    txnRequest.setgTaxAmount("");
                    txnRequest.setgTaxLabel("");
                }
            }

            if (feeManager.isTrueCashDiscountEnabled()) {
                String feeAmount = String.valueOf(Math.round(((Utils.getDoubleValue(baseFeeAmount) + Utils.getDoubleValue(tipFeeAmount) + Utils.getDoubleValue(localTaxFeeAmount) + Utils.getDoubleValue(globalTaxFeeAmount))) * 100));
                // Request types 3 and 4 never carry a tip fee, and neither does a tip fee of "0"
                // or an empty tip amount string.
                if (txnRequest.getTransactionType() == 3 || txnRequest.getTransactionType() == 4) {
                    txnRequest.setTipFee("");
                } else if (tipFeeAmount.equalsIgnoreCase("0") || tipAmount.isEmpty()) {
                    txnRequest.setTipFee("");
                } else {
                    txnRequest.setTipFee(tipFeeAmount);
                }
                // The discount value is the BreakUpManager total fee converted to cents.
                txnRequest.setDiscountValue(discountValue);
            }

            // Each reference tag is attached only when both its label and its value pass
            // Utils.checkStringValue, and the three tags are checked independently.
            if (Utils.checkStringValue(BaseActivity.getTagLabel1()) && Utils.checkStringValue(BaseActivity.getTagValue1())) {
                TxnReferenceTag1 txnReferenceTag1 = new TxnReferenceTag1();
                txnReferenceTag1.setTagLabel(BaseActivity.getTagLabel1());
                txnReferenceTag1.setTagValue(BaseActivity.getTagValue1());
                txnRequest.setTxReferenceTag1(txnReferenceTag1);
            }

            if (Utils.checkStringValue(BaseActivity.getTagLabel2()) && Utils.checkStringValue(BaseActivity.getTagValue2())) {
                TxnReferenceTag2 txnReferenceTag2 = new TxnReferenceTag2();
                txnReferenceTag2.setTagLabel(BaseActivity.getTagLabel2());
                txnReferenceTag2.setTagValue(BaseActivity.getTagValue2());
                txnRequest.setTxReferenceTag2(txnReferenceTag2);
            }

            if (Utils.checkStringValue(BaseActivity.getTagLabel3()) && Utils.checkStringValue(BaseActivity.getTagValue3())) {
                TxnReferenceTag3 txnReferenceTag3 = new TxnReferenceTag3();
                txnReferenceTag3.setTagLabel(BaseActivity.getTagLabel3());
                txnReferenceTag3.setTagValue(BaseActivity.getTagValue3());
                txnRequest.setTxReferenceTag3(txnReferenceTag3);
            }
            return txnRequest;
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
        return null;
    }
}
