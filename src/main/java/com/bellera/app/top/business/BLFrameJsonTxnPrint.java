/*
 * Builds the keyed receipt buffers for card transactions: a full transaction receipt, a pre-sale
 * receipt and an auto-settlement notice. Nearly every value is read from static getters on
 * BaseActivity and from flags on Constants and TxnConstant, so the receipt methods must run after
 * the transaction state is filled and before it is cleared. BLFrameJson gets the logo, header and
 * footer lists from the helper methods and the amount block from getAmountObj. getAmountObj picks
 * tip, tax, total and approval rows through addTip, addTax, addTotal and addAmntByApproval by
 * transaction type, and BLFrameJson then adds card, response, EMV, signature and copy-specific
 * entries. Money goes into the buffers as whole cents in strings, made by multiplying a dollar
 * value by 100 and rounding.
 */
package com.bellera.app.top.business;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.business.models.EmvDeclineReceipt;
import com.bellera.app.top.business.models.TxnConstant;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import org.json.JSONException;

/**
 * Stateless holder of static builders with no fields, so the only shared state is whatever
 * BaseActivity, Constants and TxnConstant hold at call time.
 */
public class BLFrameJsonTxnPrint {

    /**
     * Assembles the full receipt for the current transaction into one buffer keyed by field names
     * such as "amount", "header", "title", "maskpan" and "footer". isCustomerCopy chooses
     * customer-only entries (promo, EBT balances, save message) or merchant-only entries (terminal
     * number, tag list, custom message). tip supplies the printed suggestions and may be null. Any
     * exception or Error inside is logged and the buffer is still returned with the keys put
     * before the failure, so callers never see a throw but can receive a partial receipt.
     */
    public static SpinBuffer BLFrameJson(Receipt receiptObj, String deviceModel, Tip tip, boolean isCustomerCopy) {

        SpinBuffer reportObj = new SpinBuffer();
        DailyStatus logoArr;
        DailyStatus headerArr;
        SpinBuffer amountObj;
        // Starts empty so the "emvtags" check near the end sees size 0 when no offline decline
        // data was collected.
        DailyStatus reportFooterArr = new DailyStatus();

        try {
            logoArr = getLogoArr();
            headerArr = getHeaderArr(receiptObj);
            String dateTime = BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime();

            // Strips dashes, colons and spaces so the date and time join into one unbroken run of
            // characters under "datetime"; trim then drops any whitespace left at either end.
            dateTime = dateTime.replace("-", "");
            dateTime = dateTime.replace(":", "");
            dateTime = dateTime.replace(" ", "");
            dateTime = dateTime.replace(" ", "");
            dateTime = dateTime.trim();

            String deviceName = "";
            // The device name chooses between two banner paddings for the declined notice near the
            // end; any model that Utils.isWizorPOSModel rejects falls into the second name.
            if (Utils.isWizorPOSModel(deviceModel)) {
                deviceName = "WIZAR";
            } else {
                deviceName = "KOZAN";
            }

            // The tip line stays 0 when the stored setting is null or empty; a non-numeric value
            // throws and ends the build through the outer catch.
            int tipLine = 0;
            if (BaseActivity.getTipLine() != null && !BaseActivity.getTipLine().isEmpty()) {
                tipLine = Integer.parseInt(BaseActivity.getTipLine());
            }

            String txnTitle = BaseActivity.getTransactionTitle();

            Utils.logPrint('E', "gift name" + txnTitle);
            // Defaults apply when stored values are absent: invoice and batch "1", mode 4, code 1.
            // Parsing and re-stringing the invoice drops leading zeros, e.g. "000042" becomes
            // "42", and that same string is parsed again for "traceno".
            String invoiceNo = "1";
            if (Utils.checkStringValue(BaseActivity.getInvoiceNumber())) {
                invoiceNo = String.valueOf(Integer.parseInt(BaseActivity.getInvoiceNumber()));
            }
            String batchNo = "1";
            if (Utils.checkStringValue(BaseActivity.getBatchNumber())) {
                batchNo = BaseActivity.getBatchNumber();
            }
            int txnMode = 4;
            if (Utils.checkStringValue(BaseActivity.getTransactionMode())) {
                txnMode = Integer.parseInt(BaseActivity.getTransactionMode());
            }
            // A stored code of 0 is treated as unset, so txnCode is never 0 after this.
            int txnCode = 1;
            if (BaseActivity.getTxnCode() != 0) {
                txnCode = BaseActivity.getTxnCode();
            }

            // Gift mode with code 24 leaves out the "amount" block. In every other case the block
            // is built here, before the partial-approval branch further down can reset tipLine, so
            // it sees the original tip line, which getAmountObj receives as its pinType argument.
            if (BaseActivity.isGiftMode() && (txnCode == 24)) {
            } else {
                amountObj = getAmountObj(txnMode, tipLine, isCustomerCopy);
                reportObj.put(amountObj, "amount");
            }
            String cardLabel = BaseActivity.getCardType();
            boolean isWalletMode = BaseActivity.isWalletMode();
            String WalletName = BaseActivity.getWalletPaymentMethod();

            String pagoConfirmationCode = BaseActivity.getPagoConfirmationCode();

            String taxLabel = BaseActivity.getTaxMode();
            String appCode = BaseActivity.getAppCode();
            String RSPCode = BaseActivity.getRSPCode();
            String rrn = BaseActivity.getRRNCode();
            String refNo = BaseActivity.getTransactionID();
            String sPath = "";
            // A signature path is kept only when signatures are allowed and a bitmap is held; it
            // is printed later only on approved receipts.
            if (Constants.isAllowSignature) {
                if (Constants.bitmap != null) {
                    sPath = BaseActivity.getSignatureBitmapName();
                }
            }

            String signLine = BaseActivity.getSignatureLine();
            String pinType = BaseActivity.getPinMode();

            // A PIN type other than "1" with no PIN entered is reset to "0". pin must be non-null
            // whenever pinType has such a value, or isEmpty throws.
            String pin = BaseActivity.getPin();
            if (Utils.checkStringValue(pinType) && !pinType.equals("1") && pin.isEmpty()) {
                pinType = "0";
            }

            int pinMode = 0;
            if (Utils.checkStringValue(pinType)) {
                pinMode = Integer.parseInt(pinType);
            }
            // The offline-PIN flag overrides the values above, forcing PIN mode 1 and signature
            // line "0".
            if (TxnConstant.PIN_OFFLINE) {
                pinMode = 1;
                signLine = "0";
            }
            String hName = BaseActivity.gethName();

            String appMode = BaseActivity.getTransactionMode();
            // 1 marks an approved receipt, 3 a declined one
            int sM = 0;
            // The "00" plus "PARTIAL APPROVAL DECLINE" test must come first, because the next
            // branch accepts "00" alone and would mark it approved. "85", or a "PARTIAL APPROVAL"
            // message without "00", also counts as approved; every other response gives 3.
            if (BaseActivity.getRSPCode().equalsIgnoreCase("00") && BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL DECLINE")) {
                sM = 3;
            } else if (BaseActivity.getRSPCode().equalsIgnoreCase("00") || BaseActivity.getRSPCode().equalsIgnoreCase("85")
                    || BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL")) {
                sM = 1;
            } else {
                sM = 3;
            }

            String maskpanFirstSixDigits = "";
            String maskpanSecondFourDigits = "";
            String maskpan = "";

            // Masks of ten or more characters keep only the first six and last four, e.g.
            // "123456XXXXXX7890" becomes "1234567890"; shorter values get six asterisks in front,
            // e.g. "7890" becomes "******7890". Null or empty leaves maskpan as "".
            if (BaseActivity.getCardMaskPan() != null && !BaseActivity.getCardMaskPan().isEmpty()) {
                maskpan = BaseActivity.getCardMaskPan();
                if (maskpan.length() >= 10) {
                    maskpanFirstSixDigits = maskpan.substring(0, 6);
                    maskpanSecondFourDigits = maskpan.substring(maskpan.length() - 4);
                    maskpan = maskpanFirstSixDigits + maskpanSecondFourDigits;
                } else {
                    maskpan = "******".concat(maskpan);
                }
            }

            // The expiry is never printed; this fixed placeholder always goes under "expdate".
            String expiryDate = "****";

            String oldMaskpan = BaseActivity.getOldCardMaskPan();
            // The six- and four-character helpers are reset and reused for the previous card's
            // mask, which follows the same shortening rule as the current card.
            maskpanFirstSixDigits = "";
            maskpanSecondFourDigits = "";
            String oldMaskpanWithString = "";

            if (oldMaskpan != null && !oldMaskpan.isEmpty()) {
                oldMaskpanWithString = oldMaskpan;
                if (oldMaskpanWithString.length() >= 10) {
                    maskpanFirstSixDigits = oldMaskpanWithString.substring(0, 6);
                    maskpanSecondFourDigits = oldMaskpanWithString.substring(oldMaskpanWithString.length() - 4);
                    oldMaskpanWithString = maskpanFirstSixDigits + maskpanSecondFourDigits;
                } else {
                    oldMaskpanWithString = "******".concat(oldMaskpanWithString);
                }
            }

            // EMV fields stay empty unless the mode is "2" or "3". Mode "3" gathers only aid, tvr
            // and the application name, so tsi and tc remain empty. A null mode throws here and
            // ends the build through the catch.
            String aid = "";
            String tc = "";
            String tvr = "";
            String applicationLabel = "";
            String tsi = "";

            if (appMode.equalsIgnoreCase("2")) {
                aid = BaseActivity.getAid();
                tvr = BaseActivity.getTvr();
                tsi = BaseActivity.getTsi();
                tc = BaseActivity.getTc();
                applicationLabel = BaseActivity.getApplication_Name();
            } else if (appMode.equalsIgnoreCase("3")) {
                aid = BaseActivity.getAid();
                tvr = BaseActivity.getTvr();
                applicationLabel = BaseActivity.getApplication_Name();
            }
            
            int txnType = BaseActivity.getTransactionType();
            // Combined titles are split into a card label and a plain title, e.g. "DEBIT REFUND"
            // gives label "DEBIT" and title "REFUND", matching without regard to case. Any other
            // title passes through unchanged, keeping the card type read from BaseActivity.
            if (Utils.checkStringValue(txnTitle) && txnTitle.equalsIgnoreCase("EBT REFUND")) {
                cardLabel = "EBT";
                txnTitle = "REFUND";
            } else if (Utils.checkStringValue(txnTitle) && (txnTitle.equalsIgnoreCase("EBT CASH") || txnTitle.equalsIgnoreCase("EBT FOOD"))) {
                cardLabel = "EBT";
                txnTitle = "SALE";
            } else if (Utils.checkStringValue(txnTitle) && (txnTitle.equalsIgnoreCase("DEBIT SALE"))) {
                cardLabel = "DEBIT";
                txnTitle = "SALE";
            } else if (Utils.checkStringValue(txnTitle) && (txnTitle.equalsIgnoreCase("DEBIT REFUND"))) {
                cardLabel = "DEBIT";
                txnTitle = "REFUND";
            }
            DailyStatus footerArr;

            footerArr = getFooterArr(receiptObj);

            Utils.logPrint('I', "txnType:::" + txnType);

            // Offline decline tags are collected whenever a decline receipt is set, but they are
            // printed only under the response-code test near the end.
            if (Constants.emvDeclineReceipt != null) {
                reportFooterArr = getOfflineDeclineArr(Constants.emvDeclineReceipt);
            }

            // The "MSRPtag" flag is set only for type 4 with a valid MSRP amount.
            if (txnType == 4) {
                if (Utils.isValidAmount(BaseActivity.getMsrpAmount())) {
                    reportObj.putInt(1, "MSRPtag");
                }
            }

            reportObj.put(logoArr, "logo");
            reportObj.put(headerArr, "header");
            reportObj.put(dateTime, "datetime");
            reportObj.put(deviceName, "Devicename");
            reportObj.put(txnTitle, "title");
            reportObj.put(invoiceNo, "invoice");
            reportObj.putInt(txnType, "txn_type");
            reportObj.put(batchNo, "batch");
            reportObj.putInt(txnCode, "txn_code");
            reportObj.put(WalletName, "wallet");
            reportObj.put(pagoConfirmationCode, "Cnf_Code");

            // HCN is added only when non-empty, whereas the identifiers put just above go in even
            // when empty.
            if (Utils.checkStringValue(BaseActivity.getHCN())) {
                reportObj.put(BaseActivity.getHCN(), "HCN");
            }
            
            // Promo title, message and URL are customer-copy only and all depend on the URL being
            // non-empty, so a message without a URL is dropped. wrap(25) is applied to the message
            // list, the same argument used for the disclaimer and custom messages.
            if (isCustomerCopy) {
                if (Utils.checkStringValue(BaseActivity.getPromoUrl())) {
                    reportObj.put(BaseActivity.getPromoTitle(), "pro_title");
                    DailyStatus promoArr = new DailyStatus();
                    promoArr.add(BaseActivity.getPromoMsg());
                    promoArr.wrap(25);
                    reportObj.put(promoArr, "pro_msg");
                    reportObj.put(BaseActivity.getPromoUrl(), "pro_url");
                }
            }

            // An exact "PARTIAL APPROVAL" message (case-sensitive here) zeroes tipLine, which
            // changes the "tipLine" value and suppresses the tip suggestions below. The due amount
            // is stored in cents, e.g. 7.25 becomes 725 after multiplying by 100 and rounding.
            if (Utils.checkStringValue(BaseActivity.getDisplayMsg())) {
                if (BaseActivity.getDisplayMsg().equals("PARTIAL APPROVAL")) {
                    tipLine = 0;
                    if (Utils.isValidAmount(BaseActivity.getDueAmnt())) {
                        double dueAmt = Utils.getDoubleValue(BaseActivity.getDueAmnt());
                        dueAmt = (dueAmt * 100);
                        long dueAmntVal = Math.round(dueAmt);
                        String dueAmount = String.valueOf(dueAmntVal);
                        reportObj.put(dueAmount, "Due_amt");
                    }
                }
            }

            reportObj.put(cardLabel, "label");
            reportObj.put(maskpan, "maskpan");

            // The previous card's mask is printed only when one is stored.
            if (Utils.checkStringValue(BaseActivity.getOldCardMaskPan())) {
                reportObj.put(oldMaskpanWithString, "oldmaskpan");
            }
            reportObj.put(expiryDate, "expdate");

            // "appMode" carries the approved or declined code, while "mode" carries the entry
            // mode. A non-zero fallback turns any mode except "4" into 5, e.g. a stored "2" with
            // fallback prints mode 5.
            reportObj.putInt(sM, "appMode");
            if (Utils.checkStringValue(appMode)) {
                if (BaseActivity.getFallback() != 0 && !appMode.equalsIgnoreCase("4")) {
                    reportObj.putInt(5, "mode");
                } else {
                    Utils.logPrint('I', "mode" + appMode);
                    reportObj.putInt(Integer.parseInt(appMode), "mode");
                }
            }

            reportObj.put(taxLabel, "tax");
            reportObj.put(appCode, "appCode");
            reportObj.put(RSPCode, "rspcode");
            reportObj.put(rrn, "rrn");
            reportObj.putInt(tipLine, "tipLine");

            // Gift balances take precedence. The else branch runs when gift mode is off or no
            // balance is stored, and prints the same stored balance as the food figure for a type
            // 3 customer copy. Amounts become cents, e.g. 15.5 gives 1550.
            if (BaseActivity.isGiftMode() && Utils.checkStringValue(BaseActivity.getBalanceAmnt())) {
                double bAmnt = Utils.getDoubleValue(BaseActivity.getBalanceAmnt());
                bAmnt = bAmnt * 100;
                long bAmntVal = Math.round(bAmnt);
                String balanceAmount = String.valueOf(bAmntVal);
                reportObj.put(balanceAmount, "Bal_amt");
            } else if (isCustomerCopy && BaseActivity.getTransactionType() == 3) {
                double fBalance = Utils.getDoubleValue(BaseActivity.getBalanceAmnt());
                fBalance = fBalance * 100;
                long fBalanceVal = Math.round(fBalance);
                String foodBalance = String.valueOf(fBalanceVal);
                reportObj.put(foodBalance, "EBT_Food");
            }

            // The cash balance is added independently of the gift branch above, so a type 3
            // customer copy in gift mode can carry both a gift balance and an EBT cash figure.
            if (isCustomerCopy && BaseActivity.getTransactionType() == 3) {
                double eBalance = Utils.getDoubleValue(BaseActivity.getEbtCashBalance());
                eBalance = eBalance * 100;
                long eBalanceVal = Math.round(eBalance);
                String ebtCashBal = String.valueOf(eBalanceVal);
                reportObj.put(ebtCashBal, "EBT_Cash");
            }

            // The reference number is added only when one is stored.
            if (Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                reportObj.put(BaseActivity.getSpinRefId(), "srefno");
            }

            // The response message is cut to 16 characters, e.g. "PARTIAL APPROVAL DECLINE" prints
            // as "PARTIAL APPROVAL".
            if (Utils.checkStringValue(BaseActivity.getDisplayMsg())) {
                String passMsg = "";
                if (BaseActivity.getDisplayMsg().length() > 16) {
                    passMsg = BaseActivity.getDisplayMsg().substring(0, 16);
                } else {
                    passMsg = BaseActivity.getDisplayMsg();
                }
                reportObj.put(passMsg, "Rsp_Msg");
            }

            // Suggestions print only when the tip line is 1, a tip object is given that the tip
            // manager accepts for paper, and the card is not EBT; cardLabel must be non-null here.
            // The four suggestions keep their order, and a non-numeric tip type throws into the
            // outer catch.
            if (tipLine == 1 && tip != null && TipManager.getInstance().checkTipOnPaper(tip)) {
                if (!cardLabel.equalsIgnoreCase("EBT")) {
                    DailyStatus suggestionsArr = new DailyStatus();
                    suggestionsArr.add(Utils.formatAmountForPrinter(tip.getSUG_1()));
                    suggestionsArr.add(Utils.formatAmountForPrinter(tip.getSUG_2()));
                    suggestionsArr.add(Utils.formatAmountForPrinter(tip.getSUG_3()));
                    suggestionsArr.add(Utils.formatAmountForPrinter(tip.getSUG_4()));
                    reportObj.putInt(Integer.parseInt(tip.getTIP_TYP()), "TipType");
                    reportObj.put(suggestionsArr, "suggestion");
                }
            }
            // The trace number reuses the normalised invoice string, so it matches "invoice" as a
            // number.
            reportObj.putInt(Integer.parseInt(invoiceNo), "traceno");

            reportObj.put(BaseActivity.getHostTxnId(), "host_txn_id");

            Utils.logPrint('I', "signLine" + signLine);
            // The signature image and signature line are printed only on approved receipts, where
            // sM is 1.
            if (Utils.checkStringValue(sPath) && sM == 1) {
                reportObj.put(sPath, "signaturepath");
            }

            if (Utils.checkStringValue(signLine) && sM == 1) {
                reportObj.putInt(Integer.parseInt(signLine), "signLine");
            }

            // The processor code is 1 when the stored preference equals, ignoring case, the
            // default passed to getString, and 2 for any other value. getmContext() must hold a
            // live context, or the cast or constructor fails into the catch.
            CommonAppPreference appPreference = new CommonAppPreference((Context) BaseActivity.getmContext().get());
            String printerType = appPreference.getString("processor", "TSYS");
            Utils.logPrint('I', "processor------" + printerType);
            if (printerType != null && printerType.equalsIgnoreCase("TSYS")) {
                reportObj.putInt(Integer.parseInt("1"), "processor");
            } else {
                reportObj.putInt(Integer.parseInt("2"), "processor");
            }

            // EMV fields are written with the same mode split used when they were read; in mode
            // "3" tvr is left out when the contactless flag in Constants is set.
            if (appMode.equalsIgnoreCase("2")) {
                reportObj.put(aid, "aid");
                reportObj.put(applicationLabel, "AppName");
                reportObj.put(tvr, "tvr");
                reportObj.put(tsi, "tsi");
                reportObj.put(tc, "tc");
            } else if (appMode.equalsIgnoreCase("3")) {
                reportObj.put(aid, "aid");
                if (!Constants.mAG_Contactless) {
                    reportObj.put(tvr, "tvr");
                }
                reportObj.put(applicationLabel, "AppName");
            }

            reportObj.putInt(pinMode, "pin");
            reportObj.put(hName, "hName");

            // Declined receipts get a centred banner whose padding depends on the device name,
            // while approved ones get a disclaimer list, so a completed build carries one of
            // "canceledrpt" or "claimer".
            if (sM != 1) {
                if (deviceName.equalsIgnoreCase("KOZAN")) {
                    reportObj.put("*    DECLINED    *", "canceledrpt");
                } else if (deviceName.equalsIgnoreCase("WIZAR")) {
                    reportObj.put("*   DECLINED   *", "canceledrpt");
                }
            } else if (sM == 1) {
                DailyStatus disclaimerArr = new DailyStatus();
                // The wallet flash message replaces the receipt disclaimer only when wallet mode
                // is on, the wallet name matches the literal tested here and the message is
                // non-empty; WalletName must be non-null when wallet mode is on.
                if (BaseActivity.isWalletMode() && WalletName.equalsIgnoreCase("PAGO") && Utils.checkStringValue(BaseActivity.getPagoWalletFlashMessage())) {
                    disclaimerArr.add(BaseActivity.getPagoWalletFlashMessage());
                } else {
                    disclaimerArr.add(receiptObj.getDisclaimer());
                }
                disclaimerArr.wrap(25);
                reportObj.put(disclaimerArr, "claimer");
            }
            reportObj.put(footerArr, "footer");

            // EMV tag lines print only when the response code is present but empty and at least
            // one tag was collected.
            if (RSPCode != null && RSPCode.isEmpty() && reportFooterArr.size() > 0) {
                reportObj.put(reportFooterArr, "emvtags");
            }

            Utils.logPrint('I', "receiptObj tpn::::" + BaseActivity.getDeviceTPNNumber());
            Utils.logPrint('I', "isCustomerCopy::::" + isCustomerCopy);
            Utils.logPrint('I', "BaseActivity.getTagLabel1()::::" + BaseActivity.getTagLabel1() + " " + BaseActivity.getTagValue1());
            Utils.logPrint('I', "BaseActivity.getTagLabel2()::::" + BaseActivity.getTagLabel2() + " " + BaseActivity.getTagValue2());
            Utils.logPrint('I', "BaseActivity.getTagLabel3()::::" + BaseActivity.getTagLabel3() + " " + BaseActivity.getTagValue3());

            // Merchant copy adds the terminal number and the tag list, and the list is put even
            // when it is empty. In spin mode the three custom fields come from the cust getters,
            // otherwise from the tag label and value getters. A pair is added only when both label
            // and value are non-empty, as a two-element list of the label with ":" appended and
            // the value.
            if (!isCustomerCopy) {
                reportObj.put(BaseActivity.getDeviceTPNNumber(), "tpn");
                DailyStatus reportTagList = new DailyStatus();
                if (BaseActivity.getSpinMode()) {
                    String tagLabel1 = BaseActivity.getCust1();
                    String tagValue1 = BaseActivity.getCust1Value();
                    Utils.logPrint('I', "cust1" + tagLabel1);
                    if (Utils.checkStringValue(tagLabel1) && Utils.checkStringValue(tagValue1)) {
                        SpinBuffer lObj = new SpinBuffer();
                        DailyStatus tagArr = new DailyStatus();
                        tagArr.add(tagLabel1 + ":");
                        tagArr.add(tagValue1);
                        lObj.put(tagArr, "tag");
                        reportTagList.add(lObj);
                    }

                    String tagLabel2 = BaseActivity.getCust2();
                    String tagValue2 = BaseActivity.getCust2Value();
                    if (Utils.checkStringValue(tagLabel2) && Utils.checkStringValue(tagValue2)) {
                        SpinBuffer lObj = new SpinBuffer();
                        DailyStatus tagArr = new DailyStatus();
                        tagArr.add(tagLabel2 + ":");
                        tagArr.add(tagValue2);
                        lObj.put(tagArr, "tag");
                        reportTagList.add(lObj);
                    }

                    String tagLabel3 = BaseActivity.getCust3();
                    String tagValue3 = BaseActivity.getCust3Value();
                    if (Utils.checkStringValue(tagLabel3) && Utils.checkStringValue(tagValue3)) {
                        SpinBuffer lObj = new SpinBuffer();
                        DailyStatus tagArr = new DailyStatus();
                        tagArr.add(tagLabel3 + ":");
                        tagArr.add(tagValue3);
                        lObj.put(tagArr, "tag");
                        reportTagList.add(lObj);
                    }
                } else {
                    if (Utils.checkStringValue(BaseActivity.getTagLabel1()) && Utils.checkStringValue(BaseActivity.getTagValue1())) {
                        SpinBuffer lObj = new SpinBuffer();
                        DailyStatus tagArr = new DailyStatus();
                        tagArr.add(BaseActivity.getTagLabel1() + ":");
                        tagArr.add(BaseActivity.getTagValue1());
                        lObj.put(tagArr, "tag");
                        reportTagList.add(lObj);
                    }

                    if (Utils.checkStringValue(BaseActivity.getTagLabel2()) && Utils.checkStringValue(BaseActivity.getTagValue2())) {
                        SpinBuffer lObj = new SpinBuffer();
                        DailyStatus tagArr = new DailyStatus();
                        tagArr.add(BaseActivity.getTagLabel2() + ":");
                        tagArr.add(BaseActivity.getTagValue2());
                        lObj.put(tagArr, "tag");
                        reportTagList.add(lObj);
                    }

                    if (Utils.checkStringValue(BaseActivity.getTagLabel3()) && Utils.checkStringValue(BaseActivity.getTagValue3())) {
                        SpinBuffer lObj = new SpinBuffer();
                        DailyStatus tagArr = new DailyStatus();
                        tagArr.add(BaseActivity.getTagLabel3() + ":");
                        tagArr.add(BaseActivity.getTagValue3());
                        lObj.put(tagArr, "tag");
                        reportTagList.add(lObj);
                    }
                }
                reportObj.put(reportTagList, "Taglist");

                // The merchant custom message goes into a nested buffer under "Cust_Msg", with its
                // text list under "msg".
                if (Utils.checkStringValue(BaseActivity.getMerchantCustomMessage())) {
                    SpinBuffer txtObj = new SpinBuffer();
                    DailyStatus tagArr = new DailyStatus();
                    tagArr.add(BaseActivity.getMerchantCustomMessage());
                    tagArr.wrap(25);
                    txtObj.put(tagArr, "msg");
                    reportObj.put(txtObj, "Cust_Msg");
                }
            } else {
                // On the customer copy, type 4 always gets the message block, holding an empty
                // string when no save message exists; other types need a non-empty save message.
                if (txnType == 4 || Utils.checkStringValue(BaseActivity.getPrintSaveMsg())) {
                    Utils.logPrint('E', "getPrintSaveMsg() " + BaseActivity.getPrintSaveMsg());

                    SpinBuffer txtObj = new SpinBuffer();
                    DailyStatus tagArr = new DailyStatus();

                    tagArr.add(Utils.checkStringValue(BaseActivity.getPrintSaveMsg()) ? BaseActivity.getPrintSaveMsg() : "");
                    tagArr.wrap(25);
                    txtObj.put(tagArr, "msg");
                    reportObj.put(txtObj, "Cust_Msg");
                }
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        } catch (Error ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
        Utils.logPrint('I', "receiptObj::::" + reportObj);
        return reportObj;
    }

    /**
     * Builds the short receipt printed before a sale completes: logo, header, footer, date,
     * device, title, invoice and a single base amount. Customer copies are flagged "1" under
     * "Pre_Sale" and carry the signature and the "Scan to pay" line; merchant copies are flagged
     * "0". Only exceptions are caught here, so an Error propagates to the caller.
     */
    public static SpinBuffer BLFramePreSaleJson(Receipt receiptObj, String deviceModel, Tip tip, boolean isCustomerCopy) {

        SpinBuffer reportObj = new SpinBuffer();
        DailyStatus logoArr;
        DailyStatus headerArr;
        SpinBuffer reportSubTotalObj = new SpinBuffer();

        try {
            logoArr = getLogoArr();
            headerArr = getHeaderArr(receiptObj);

            String dateTime = BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime();
            Utils.logPrint('E', "dateTime " + dateTime);

            dateTime = dateTime.replace("-", "");
            dateTime = dateTime.replace(":", "");
            dateTime = dateTime.replace(" ", "");
            dateTime = dateTime.replace(" ", "");
            dateTime = dateTime.trim();

            String deviceName = "";
            if (Utils.isWizorPOSModel(deviceModel)) {
                deviceName = "WIZAR";
            } else {
                deviceName = "KOZAN";
            }

            String txnTitle = BaseActivity.getTransactionTitle();
            String invoiceNo = "1";
            if (Utils.checkStringValue(BaseActivity.getInvoiceNumber())) {
                // Leading zeros are dropped from the invoice the same way as in BLFrameJson.
                invoiceNo = String.valueOf(Integer.parseInt(BaseActivity.getInvoiceNumber()));
            }
            String sPath = BaseActivity.getSignatureBitmapName();

            // The actual amount is converted to cents, e.g. "23.10" becomes 2310; when no amount
            // is stored the base row still prints with an empty value.
            String amt = Utils.getAmountWithoutDollarSign(BaseActivity.getActualAmount());
            String baseAmount = "";
            if (Utils.checkStringValue(amt)) {
                double amntVal = Double.parseDouble(amt);
                amntVal = (amntVal * 100);
                long amount = Math.round(amntVal);
                baseAmount = String.valueOf(amount);
            }
            DailyStatus amountArr1 = new DailyStatus();

            amountArr1.add("Base Amt:");
            amountArr1.add(baseAmount);

            reportSubTotalObj.put(amountArr1, "amt");
            reportObj.put(reportSubTotalObj, "amount");

            String holderName = BaseActivity.gethName();
            String transMode = BaseActivity.getTransactionMode();

            DailyStatus footerArr = getFooterArr(receiptObj);

            reportObj.put(logoArr, "logo");
            reportObj.put(headerArr, "header");
            reportObj.put(dateTime, "datetime");
            reportObj.put(deviceName, "Devicename");
            reportObj.put(txnTitle, "title");
            reportObj.put(invoiceNo, "invoice");
            reportObj.put(footerArr, "footer");
            if (isCustomerCopy) {
                reportObj.put("1", "Pre_Sale");

                Utils.logPrint('E', "signaturePath " + sPath);
                if (Utils.checkStringValue(sPath)) {
                    reportObj.putInt(Integer.parseInt("1"), "signLine");
                    reportObj.put(sPath, "signaturepath");
                }

                reportObj.put("Scan to pay", "Txt_Msg");
            } else {
                reportObj.put("0", "Pre_Sale");
            }

        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
        Utils.logPrint('I', "receiptObj::::" + reportObj);
        return reportObj;
    }

    /**
     * Rewrites the total and base rows from the approved amount. Callers invoke it after addTip
     * and addTotal, so its rows are written last under "S_Total" and "amt". With a valid tip
     * amount, the "other_amt" row that addTip wrote is removed from the buffer's map.
     */
    private static void addAmntByApproval(SpinBuffer reportObj) throws JSONException {
        String txnAmt = Utils.getAmountWithoutDollarSign(BaseActivity.getApprovedAmnt());
        String amntLabel;
        String AMT_label = "Base Amt:";
        if (Utils.checkStringValue(BaseActivity.getMsrpLabel())) {
            amntLabel = BaseActivity.getMsrpLabel() + ":";
        } else {
            amntLabel = "";
        }

        String amt = Utils.getAmountWithoutDollarSign(BaseActivity.getMsrpAmount());
        // The base is the approved amount less fee, state tax and local tax, each subtracted only
        // if valid: approved 11.50, fee 0.50, state 0.60 and local 0.40 leave 10.00, printed as
        // 1000.
        double modeTotalAmount = Utils.getDoubleValue(txnAmt);

        if (Utils.isValidAmount(BaseActivity.getTipAmount())) {
            reportObj.map.remove("other_amt");
        }
        if (Utils.isValidAmount(BaseActivity.getFeeAmount())) {
            modeTotalAmount = modeTotalAmount - Utils.getDoubleValue(BaseActivity.getFeeAmount());
        }

        if (Utils.isValidAmount(BaseActivity.getStateTax())) {
            modeTotalAmount = modeTotalAmount - Utils.getDoubleValue(BaseActivity.getStateTax());
        }
        if (Utils.isValidAmount(BaseActivity.getLocalTax())) {
            modeTotalAmount = modeTotalAmount - Utils.getDoubleValue(BaseActivity.getLocalTax());
        }

        txnAmt = Utils.getAmountWithoutDollarSign(BaseActivity.getApprovedAmnt());
        DailyStatus sTotalArr = SoftPosHelpers.createWithValue("Total :");
        sTotalArr.add(Utils.formatAmountForPrinter(txnAmt));
        sTotalArr.add(Utils.checkDebitOrCredit(txnAmt));
        reportObj.put(sTotalArr, "S_Total");

        DailyStatus amountArr1 = new DailyStatus();
        String amntLabelVal = "";
        // The label is the MSRP label with ":" when one is set, otherwise "Base Amt:".
        if (Utils.checkStringValue(amntLabel)) {
            amntLabelVal = amntLabel;
        } else {
            amntLabelVal = AMT_label;
        }
        amountArr1.add(amntLabelVal);
        amountArr1.add(String.valueOf(Math.round(modeTotalAmount * 100)));

        reportObj.put(amountArr1, "amt");
    }

    /**
     * Adds up to two tax rows, "tax1" for local and "tax2" for state, each only when the tax is a
     * valid amount and its label is set. The printed value folds in the matching tax fee, e.g.
     * local tax 0.75 plus fee 0.05 prints 80.
     */
    private static void addTax(SpinBuffer reportObj) throws JSONException {
        double localTax = Utils.getDoubleValue(Utils.getFormattedStringNumber(Utils.getAmountWithoutDollarSign(BaseActivity.getLocalTax())));
        double stateTax = Utils.getDoubleValue(Utils.getFormattedStringNumber(Utils.getAmountWithoutDollarSign(BaseActivity.getStateTax())));

        double localTaxFee = Utils.getDoubleValue(Utils.getFormattedStringNumber(Utils.getAmountWithoutDollarSign(BaseActivity.getLocalTaxFee())));
        double stateTaxFee = Utils.getDoubleValue(Utils.getFormattedStringNumber(Utils.getAmountWithoutDollarSign(BaseActivity.getStateTaxFee())));

        String localTaxString = "";
        String stateTaxString = "";

        if (Utils.checkStringValue(BaseActivity.getLocalTaxLabel())) {
            localTaxString = BaseActivity.getLocalTaxLabel() + ":";
        }

        if (Utils.checkStringValue(BaseActivity.getStateTaxLabel())) {
            stateTaxString = BaseActivity.getStateTaxLabel() + ":";
        }

        if (Utils.isValidAmount(localTax)) {
            if (Utils.checkStringValue(localTaxString)) {
                DailyStatus localTaxArr = new DailyStatus();

                long localTaxPrinterFormatedAmount = Math.round((localTax + localTaxFee) * 100);
                localTaxArr.add(localTaxString);
                localTaxArr.add(String.valueOf(localTaxPrinterFormatedAmount));

                reportObj.put(localTaxArr, "tax1");
            }

        }
        if (Utils.isValidAmount(stateTax)) {
            if (Utils.checkStringValue(stateTaxString)) {
                DailyStatus stateTaxArr = new DailyStatus();
                long stateTaxPrinterFormatedAmount = Math.round((stateTax + stateTaxFee) * 100);
                stateTaxArr.add(stateTaxString);
                stateTaxArr.add(String.valueOf(stateTaxPrinterFormatedAmount));

                reportObj.put(stateTaxArr, "tax2");
            }

        }
    }

    /**
     * Always writes the "other_amt" row labelled "Tip Amt:". When pin is 1 the tip is forced to
     * zero. Otherwise a valid tip plus the tip fee becomes cents, e.g. 2.00 and 0.10 give 210, and
     * an invalid tip leaves the value empty.
     */
    private static void addTip(SpinBuffer reportObj, int pin) throws JSONException {
        double tipAmount = Utils.getDoubleValue(Utils.getFormattedStringNumber(Utils.getAmountWithoutDollarSign(BaseActivity.getTipAmount())));
        double tipCommissionAmount = Utils.getDoubleValue(Utils.getFormattedStringNumber(Utils.getAmountWithoutDollarSign(BaseActivity.getTipFee())));
        String tAmount = "";

        if (pin == 1) {
            tipAmount = 0.0;
            tAmount = String.valueOf(tipAmount);
        } else {
            if (Utils.isValidAmount(tipAmount)) {
                long tipInCents = Math.round((tipAmount + tipCommissionAmount) * 100);
                tAmount = String.valueOf(tipInCents);
            }
        }
        DailyStatus otherArr = new DailyStatus();
        otherArr.add("Tip Amt:");
        otherArr.add(tAmount);
        reportObj.put(otherArr, "other_amt");
    }

    /**
     * Writes "S_Total" from the summed amount, plus a "Sub_Total" with the same figure when pin is
     * 1, then the "amt" base row. No total rows appear when the summed amount is empty.
     */
    private static void addTotal(SpinBuffer reportObj, int pin) throws JSONException {
        String sTotalAmnt = Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount());

        if (Utils.checkStringValue(sTotalAmnt)) {
            if (pin == 1) {
                DailyStatus subtotlArr = SoftPosHelpers.createWithValue("Sub Total :");
                subtotlArr.add(Utils.formatAmountForPrinter(sTotalAmnt));
                subtotlArr.add(Utils.checkDebitOrCredit(sTotalAmnt));
                reportObj.put(subtotlArr, "Sub_Total");
            }
            DailyStatus sTotalArr = SoftPosHelpers.createWithValue("Total :");
            sTotalArr.add(Utils.formatAmountForPrinter(sTotalAmnt));
            sTotalArr.add(Utils.checkDebitOrCredit(sTotalAmnt));
            reportObj.put(sTotalArr, "S_Total");
        }

        double amnt = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double approAmnt = Utils.getDoubleValue(BaseActivity.getApprovedAmnt());
        double baseFee = Utils.getDoubleValue(BaseActivity.getBaseFee());

        String amtLabel = "Base Amt:";
        String amntLabel2;
        if (Utils.checkStringValue(BaseActivity.getMsrpLabel())) {
            amntLabel2 = BaseActivity.getMsrpLabel() + ":";
        } else {
            amntLabel2 = "";
        }
        String amt = Utils.getAmountWithoutDollarSign(BaseActivity.getMsrpAmount());
        DailyStatus amountArr = new DailyStatus();
        String baseValueForPrint = "";

        // If the approved amount is valid and the message is not a partial-approval decline, the
        // base is the approved amount plus the base fee; otherwise it is the actual amount plus
        // the base fee, e.g. 20.00 and 0.35 give 2035. getDisplayMsg() must be non-null here.
        if (Utils.isValidAmount(approAmnt) && !BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL DECLINE")) {
            long baseValue = Math.round((approAmnt + baseFee) * 100);
            baseValueForPrint = String.valueOf(baseValue);
        } else if (Utils.checkStringValue(String.valueOf(amnt))) {
            long baseValue = Math.round((amnt + baseFee) * 100);
            baseValueForPrint = String.valueOf(baseValue);
        }

        if (Utils.checkStringValue(baseValueForPrint)) {
            String amntLabelVal = "";
            if (Utils.checkStringValue(amntLabel2)) {
                amntLabelVal = amntLabel2;
            } else {
                amntLabelVal = amtLabel;
            }
            amountArr.add(amntLabelVal);
            amountArr.add(baseValueForPrint);
            reportObj.put(amountArr, "amt");
        }
    }

    /**
     * Builds the nested "amount" block for BLFrameJson. Stored amounts are first turned into cent
     * strings. The transaction type then picks which rows are written and which of addTip, addTax,
     * addTotal and addAmntByApproval run, in an order that lets later helpers overwrite or remove
     * earlier rows. pinType holds the caller's tip line: when it is 1 the tip is zeroed here, and
     * it is passed on to addTip and addTotal except in types 3 and 4, which pass 0.
     */
    private static SpinBuffer getAmountObj(int sM, int pinType, boolean isCustomerCopy) throws JSONException {
        Utils.logPrint('I', "txnMode:::::" + sM);
        SpinBuffer reportObj = new SpinBuffer();
        String amnt = Utils.getAmountWithoutDollarSign(BaseActivity.getActualAmount());
        String approvedAmnt = Utils.getAmountWithoutDollarSign(BaseActivity.getApprovedAmnt());
        String sTotalAmnt = Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount());
        String feeLabel = "";
        if (Utils.checkStringValue(BaseActivity.getFeeLabel())) {
            feeLabel = BaseActivity.getFeeLabel();
        } else {
            feeLabel = "";
        }
        String tAmount = Utils.getAmountWithoutDollarSign(BaseActivity.getTipAmount());
        String sAmount = Utils.getAmountWithoutDollarSign(BaseActivity.getFeeAmount());

        String discAmount = Utils.getAmountWithoutDollarSign(BaseActivity.getDiscValue());
        String svcFeeLabel = "";
        if (Utils.checkStringValue(BaseActivity.getFeeLabel())) {
            svcFeeLabel = BaseActivity.getFeeLabel();
        } else {
            svcFeeLabel = "";
        }
        String discLabel = "";
        if (Utils.checkStringValue(BaseActivity.getDiscLabel())) {
            discLabel = BaseActivity.getDiscLabel();
        } else {
            discLabel = "";
        }
        Utils.getAmountWithoutDollarSign(BaseActivity.getLocalTax());
        Utils.getAmountWithoutDollarSign(BaseActivity.getStateTax());

        String localTaxString = "";
        String stateTaxString = "";

        if (Utils.checkStringValue(BaseActivity.getLocalTaxLabel())) {
            localTaxString = BaseActivity.getLocalTaxLabel();
        }

        if (Utils.checkStringValue(BaseActivity.getStateTaxLabel())) {
            stateTaxString = BaseActivity.getStateTaxLabel();
        }

        String cashMsgLable = "";
        if (Utils.checkStringValue(BaseActivity.getCustomCashMessage())) {
            cashMsgLable = BaseActivity.getCustomCashMessage() + ":";
        }

        String creditMsgLable = "";
        if (Utils.checkStringValue(BaseActivity.getCustomCreditMessage())) {
            creditMsgLable = BaseActivity.getCustomCreditMessage() + ":";
        }

        String amntLabel;
        if (Utils.checkStringValue(BaseActivity.getMsrpLabel())) {
            amntLabel = BaseActivity.getMsrpLabel() + ":";
        } else {
            amntLabel = "";
        }
        String amt = Utils.getAmountWithoutDollarSign(BaseActivity.getMsrpAmount());
        Utils.logPrint('E', SoftPosHelpers.logAndConcat("msg check-3 ", cashMsgLable, 'E', "msg check-4 ", creditMsgLable));

        String tipValueForPrint = "";
        String txnValueForPrint = "";
        String feeValueForPrint = "";

        if (pinType == 1) {
            tAmount = "0";
        }
        // The transaction value prefers the approved amount unless the message is a
        // partial-approval decline, and otherwise falls back to the actual amount; only type 4 and
        // the default case print it.
        if (Utils.isValidAmount(BaseActivity.getApprovedAmnt()) && !BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL DECLINE")) {
            double approAmnt = Double.parseDouble(approvedAmnt);
            long txnValue = Math.round(approAmnt * 100);
            txnValueForPrint = String.valueOf(txnValue);
        } else {
            if (Utils.checkStringValue(amnt)) {
                double tamntVal = Double.parseDouble(amnt);
                long tamount = Math.round(tamntVal * 100);
                txnValueForPrint = String.valueOf(tamount);
            }
        }

        // Tip, service fee and discount are each converted to cents only when present, e.g. a
        // discount of 1.25 becomes "125".
        if (Utils.checkStringValue(tAmount)) {
            double tamntVal = Double.parseDouble(tAmount);
            long tamount = Math.round(tamntVal * 100);
            tipValueForPrint = String.valueOf(tamount);
        }

        if (Utils.checkStringValue(sAmount)) {
            double tamntVal = Double.parseDouble(sAmount);
            long tamount = Math.round(tamntVal * 100);
            sAmount = String.valueOf(tamount);
        }
        if (Utils.checkStringValue(discAmount)) {
            double tamntVal = Double.parseDouble(discAmount);
            long tamount = Math.round(tamntVal * 100);
            discAmount = String.valueOf(tamount);
        }

        // The fee row needs both a fee amount and a fee label, and the label then gains ":".
        if (Utils.checkStringValue(BaseActivity.getFeeAmount()) && Utils.checkStringValue(BaseActivity.getFeeLabel())) {
            double svcfeeAmnt = Double.parseDouble((BaseActivity.getFeeAmount().replace(Constants.DOLLAR_SIGN, "")));
            long svcFee = Math.round(svcfeeAmnt * 100);
            feeValueForPrint = String.valueOf(svcFee);
            feeLabel = BaseActivity.getFeeLabel() + ":";
        }

        int txnType = BaseActivity.getTransactionType();

        // Type 1 lists the fee, then the discount and cash message when not in wallet mode, then
        // tip, tax and total. addAmntByApproval runs last so the approved figures replace the
        // summed total.
        switch (txnType) {
            case 1:

                if (Utils.checkStringValue(feeValueForPrint)) {
                    DailyStatus suggestArr = new DailyStatus();
                    suggestArr.add(feeLabel);
                    suggestArr.add(feeValueForPrint);
                    reportObj.put(suggestArr, "Cust_fee");
                }
                if (!BaseActivity.isWalletMode()) {
                    if (Utils.checkStringValue(discAmount) && Utils.checkStringValue(discLabel)) {
                        DailyStatus actualArr = new DailyStatus();
                        actualArr.add(discLabel + ":");
                        actualArr.add(discAmount);
                        reportObj.put(actualArr, "disc_fee");
                    }
                }
                if (!BaseActivity.isWalletMode()) {
                    if (Utils.checkStringValue(cashMsgLable)) {
                        DailyStatus amountArr = new DailyStatus();
                        amountArr.add(cashMsgLable);
                        amountArr.add("0");
                        reportObj.put(amountArr, "Cust_Label");
                    }
                }
                addTip(reportObj, pinType);
                addTax(reportObj);
                addTotal(reportObj, pinType);

                if (Utils.isValidAmount(BaseActivity.getApprovedAmnt()) && !BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL DECLINE")) {
                    addAmntByApproval(reportObj);
                }
                break;
            // Type 2 adds a "Cash Back:" row in cents, e.g. 20 becomes 2000. Discount and cash
            // message are printed only when a fee row was written.
            case 2:
                if (Utils.checkStringValue(BaseActivity.getCashAdvance())) {
                    String cashAdv = BaseActivity.getCashAdvance().replace(Constants.DOLLAR_SIGN, "");

                    double cashVal = Double.parseDouble(cashAdv);

                    cashVal = cashVal * 100;
                    long bAmnt = Math.round(cashVal);
                    String cashAdvance = String.valueOf(bAmnt);
                    DailyStatus cashBenifitArr = new DailyStatus();
                    cashBenifitArr.add("Cash Back:");
                    cashBenifitArr.add(cashAdvance);
                    reportObj.put(cashBenifitArr, "cash_adv");
                }

                if (Utils.checkStringValue(feeValueForPrint)) {
                    DailyStatus suggestArr = new DailyStatus();
                    suggestArr.add(feeLabel);
                    suggestArr.add(feeValueForPrint);
                    reportObj.put(suggestArr, "Cust_fee");

                    if (!BaseActivity.isWalletMode()) {
                        if (Utils.checkStringValue(discAmount) && Utils.checkStringValue(discLabel)) {
                            DailyStatus actualArr = new DailyStatus();
                            actualArr.add(discLabel + ":");
                            actualArr.add(discAmount);
                            reportObj.put(actualArr, "disc_fee");
                        }
                    }

                    if (Utils.checkStringValue(cashMsgLable)) {
                        DailyStatus amountArr = new DailyStatus();
                        amountArr.add(cashMsgLable);
                        amountArr.add("0");
                        reportObj.put(amountArr, "Cust_Label");
                    }
                }

                addTip(reportObj, pinType);
                addTax(reportObj);
                addTotal(reportObj, pinType);

                break;
            // Type 3 prints service fee, discount and cash back but no tax rows, and passes 0 to
            // the tip and total helpers, so the tip is not zeroed and no sub-total row is written.
            case 3:
                if (Utils.checkStringValue(sAmount) && Utils.checkStringValue(svcFeeLabel) && Utils.isValidAmount(sAmount)) {
                    DailyStatus actualArr = new DailyStatus();
                    actualArr.add(svcFeeLabel + ":");
                    actualArr.add(sAmount);
                    reportObj.put(actualArr, "svc_fee");
                }

                if (Utils.checkStringValue(discAmount) && Utils.checkStringValue(discLabel)) {
                    DailyStatus actualArr = new DailyStatus();
                    actualArr.add(discLabel + ":");
                    actualArr.add(discAmount);
                    reportObj.put(actualArr, "disc_fee");
                }

                if (Utils.checkStringValue(BaseActivity.getCashAdvance())) {
                    String cashAdv = BaseActivity.getCashAdvance().replace(Constants.DOLLAR_SIGN, "");
                    double cashVal = Double.parseDouble(cashAdv);
                    cashVal = cashVal * 100;
                    long bAmnt = Math.round(cashVal);
                    String cashAdvance = String.valueOf(bAmnt);

                    DailyStatus cashBenifitArr = new DailyStatus();
                    cashBenifitArr.add("Cash Back:");
                    cashBenifitArr.add(cashAdvance);
                    reportObj.put(cashBenifitArr, "cash_adv");
                }

                addTip(reportObj, 0);
                addTotal(reportObj, 0);

                break;
            // Type 4 writes the summed total, the tip with pin 0 and the taxes, then labels the
            // transaction value "Cash Amount:"; the MSRP test picks between two branches that both
            // write these rows.
            case 4:

                if (Utils.checkStringValue(sAmount) && Utils.checkStringValue(svcFeeLabel)) {
                    DailyStatus actualArr = new DailyStatus();
                    actualArr.add(svcFeeLabel + ":");
                    actualArr.add(sAmount);
                    reportObj.put(actualArr, "svc_fee");
                }
                if (Utils.checkStringValue(discAmount) && Utils.checkStringValue(discLabel)) {
                    DailyStatus actualArr = new DailyStatus();
                    actualArr.add(discLabel + ":");
                    actualArr.add(discAmount);
                    reportObj.put(actualArr, "disc_fee");
                }
                if (Utils.checkStringValue(creditMsgLable)) {
                    DailyStatus creditLableArr = new DailyStatus();
                    creditLableArr.add(creditMsgLable);
                    creditLableArr.add("0");
                    reportObj.put(creditLableArr, "Cust_Label");
                }
                if (Utils.isValidAmount(amt)) {
                    DailyStatus sTotalArr = SoftPosHelpers.createWithValue("Total :");
                    sTotalArr.add(Utils.formatAmountForPrinter(sTotalAmnt));
                    sTotalArr.add(Utils.checkDebitOrCredit(sTotalAmnt));
                    reportObj.put(sTotalArr, "S_Total");

                    addTip(reportObj, 0);
                    addTax(reportObj);

                    DailyStatus amountArr = new DailyStatus();
                    amountArr.add("Cash Amount:");
                    amountArr.add(txnValueForPrint);
                    reportObj.put(amountArr, "amt");

                } else {
                    DailyStatus sTotalArr = SoftPosHelpers.createWithValue("Total :");
                    sTotalArr.add(Utils.formatAmountForPrinter(sTotalAmnt));
                    sTotalArr.add(Utils.checkDebitOrCredit(sTotalAmnt));
                    reportObj.put(sTotalArr, "S_Total");

                    addTip(reportObj, 0);
                    addTax(reportObj);

                    DailyStatus amountArr = new DailyStatus();
                    amountArr.add("Cash Amount:");
                    amountArr.add(txnValueForPrint);
                    reportObj.put(amountArr, "amt");
                }
                break;
            // Type 6 prints points using the raw summed amount string with no cent conversion, and
            // writes no total rows.
            case 6:
                addTip(reportObj, pinType);
                addTax(reportObj);

                DailyStatus pointsArr = SoftPosHelpers.createWithValue("Points:");
                pointsArr.add(BaseActivity.getSummedAmount());
                reportObj.put(pointsArr, "amt");

                break;
            // Type 7 writes only tip, tax and total rows.
            case 7:
                addTip(reportObj, pinType);
                addTax(reportObj);
                addTotal(reportObj, pinType);
                break;
            // Any other type prints only the base row, using the MSRP label when one is set, and
            // lets addAmntByApproval rewrite it when the approval is valid.
            default:
                DailyStatus baseAmountArr = new DailyStatus();
                baseAmountArr.add(!Utils.checkStringValue(amntLabel) ? "Base Amt:" : amntLabel);
                baseAmountArr.add(txnValueForPrint);
                reportObj.put(baseAmountArr, "amt");

                if (Utils.isValidAmount(BaseActivity.getApprovedAmnt()) && !BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL DECLINE")) {
                    addAmntByApproval(reportObj);
                }
                break;
        }
        return reportObj;
    }

    /**
     * Builds the auto-settlement notice: a nested "Cust_Msg" buffer with header, date, the given
     * status and one message chosen by whether status equals "Success" ignoring case. status must
     * be non-null, since only JSONException is caught. wrap(36) is applied to the message list, a
     * larger argument than the receipt text blocks use.
     */
    public static SpinBuffer getAutoSettlementPrintJson(String status) {
        SpinBuffer reportObj = new SpinBuffer();
        SpinBuffer msgObj = new SpinBuffer();
        DailyStatus arr1 = new DailyStatus();
        try {

            String dateTime = Utils.getCurrentDate() + " " + Utils.getCurrentTime();
            dateTime = dateTime.replace("-", "");
            dateTime = dateTime.replace(":", "");
            dateTime = dateTime.replace(" ", "");
            dateTime = dateTime.trim();
            String msg = "";
            if (status.equalsIgnoreCase("Success")) {
                msg = "Auto settlement completed successfully";
            } else {
                msg = "Auto settlement Failed";
            }

            arr1.add(msg);
            arr1.wrap(36);

            msgObj.put("Auto Settlement Report", "header");
            msgObj.put(dateTime, "datetime");
            msgObj.put(status, "status");
            msgObj.put(arr1, "msg");
            reportObj.put(msgObj, "Cust_Msg");

            Utils.logPrint('I', "printFormat request " + reportObj);

        } catch (JSONException ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
        return reportObj;
    }

    /**
     * Returns up to two entries from footers 1 and 2, each a buffer holding the text under "data".
     * Empty values are skipped, so the list can be empty.
     */
    private static DailyStatus getFooterArr(Receipt receiptObj) throws JSONException {
        String footer1 = receiptObj.getFOOTER1();
        String footer2 = receiptObj.getFOOTER2();

        DailyStatus headerArr = new DailyStatus();

        if (Utils.checkStringValue(footer1)) {
            SpinBuffer headerObj = new SpinBuffer();
            headerObj.put(footer1, "data");
            headerArr.add(headerObj);
        }
        if (Utils.checkStringValue(footer2)) {
            SpinBuffer headerObj = new SpinBuffer();
            headerObj.put(footer2, "data");
            headerArr.add(headerObj);
        }
        return headerArr;
    }

    /**
     * Same shape as the footer list, for up to four headers kept in order 1 to 4; it is public,
     * unlike the other list helpers.
     */
    public static DailyStatus getHeaderArr(Receipt receiptObj) throws JSONException {
        String Header1 = receiptObj.getHEADER1();
        String Header2 = receiptObj.getHEADER2();
        String Header3 = receiptObj.getHEADER3();
        String Header4 = receiptObj.getHEADER4();

        DailyStatus headerArr = new DailyStatus();

        if (Utils.checkStringValue(Header1)) {
            SpinBuffer headerObj = new SpinBuffer();
            headerObj.put(Header1, "data");
            headerArr.add(headerObj);
        }
        if (Utils.checkStringValue(Header2)) {
            SpinBuffer headerObj = new SpinBuffer();
            headerObj.put(Header2, "data");
            headerArr.add(headerObj);
        }
        if (Utils.checkStringValue(Header3)) {
            SpinBuffer headerObj = new SpinBuffer();
            headerObj.put(Header3, "data");
            headerArr.add(headerObj);
        }
        if (Utils.checkStringValue(Header4)) {
            SpinBuffer headerObj = new SpinBuffer();
            headerObj.put(Header4, "data");
            headerArr.add(headerObj);
        }
        return headerArr;
    }

    /**
     * A single entry holding the logo file name under "path".
     */
    private static DailyStatus getLogoArr() throws JSONException {
        DailyStatus logoArr = new DailyStatus();
        SpinBuffer logoObj = new SpinBuffer();
        logoObj.put("logo.bmp", "path");
        logoArr.add(logoObj);
        return logoArr;
    }

    /**
     * Turns each non-null EMV tag on the decline receipt into a "Tag <id>:<value>" line under
     * "data", in the fixed order written here; null tags add nothing, so the list can be empty.
     */
    private static DailyStatus getOfflineDeclineArr(EmvDeclineReceipt receiptObj) throws JSONException {
        DailyStatus tagListArr = new DailyStatus();
        SpinBuffer TAG_82Obj = new SpinBuffer();
        if (receiptObj.getTAG_82() != null) {
            TAG_82Obj.put("Tag 82:" + receiptObj.getTAG_82(), "data");
            tagListArr.add(TAG_82Obj);
        }

        SpinBuffer TAG_8AObj = new SpinBuffer();
        if (receiptObj.getTAG_8A() != null) {
            TAG_8AObj.put("Tag 8A:" + receiptObj.getTAG_8A(), "data");
            tagListArr.add(TAG_8AObj);
        }

        SpinBuffer TAG_95Obj = new SpinBuffer();
        if (receiptObj.getTAG_95() != null) {
            TAG_95Obj.put("Tag 95:" + receiptObj.getTAG_95(), "data");
            tagListArr.add(TAG_95Obj);
        }

        SpinBuffer TAG_5F34Obj = new SpinBuffer();
        if (receiptObj.getTAG_5F34() != null) {
            TAG_5F34Obj.put("Tag 5F34:" + receiptObj.getTAG_5F34(), "data");
            tagListArr.add(TAG_5F34Obj);
        }

        SpinBuffer TAG_9F1AObj = new SpinBuffer();
        if (receiptObj.getTAG_9F1A() != null) {
            TAG_9F1AObj.put("Tag 9F1A:" + receiptObj.getTAG_9F1A(), "data");
            tagListArr.add(TAG_9F1AObj);
        }

        SpinBuffer TAG_9F26Obj = new SpinBuffer();
        if (receiptObj.getTAG_9F26() != null) {
            TAG_9F26Obj.put("Tag 9F26:" + receiptObj.getTAG_9F26(), "data");
            tagListArr.add(TAG_9F26Obj);
        }

        SpinBuffer TAG_9F27Obj = new SpinBuffer();
        if (receiptObj.getTAG_9F27() != null) {
            TAG_9F27Obj.put("Tag 9F27:" + receiptObj.getTAG_9F27(), "data");
            tagListArr.add(TAG_9F27Obj);
        }

        SpinBuffer TAG_9F34Obj = new SpinBuffer();
        if (receiptObj.getTAG_9F34() != null) {
            TAG_9F34Obj.put("Tag 9F34:" + receiptObj.getTAG_9F34(), "data");
            tagListArr.add(TAG_9F34Obj);
        }

        SpinBuffer TAG_9F36Obj = new SpinBuffer();
        if (receiptObj.getTAG_9F36() != null) {
            TAG_9F36Obj.put("Tag 9F36:" + receiptObj.getTAG_9F36(), "data");
            tagListArr.add(TAG_9F36Obj);
        }

        SpinBuffer TAG_9F37Obj = new SpinBuffer();
        if (receiptObj.getTAG_9F37() != null) {
            TAG_9F37Obj.put("Tag 9F37:" + receiptObj.getTAG_9F37(), "data");
            tagListArr.add(TAG_9F37Obj);
        }

        SpinBuffer TAG_9F10Obj = new SpinBuffer();
        if (receiptObj.getTAG_9F10() != null) {
            TAG_9F10Obj.put("Tag 9F10:" + receiptObj.getTAG_9F10(), "data");
            tagListArr.add(TAG_9F10Obj);
        }

        SpinBuffer TAG_9F0DObj = new SpinBuffer();
        if (receiptObj.getTAG_9F0D() != null) {
            TAG_9F0DObj.put("Tag 9F0D:" + receiptObj.getTAG_9F0D(), "data");
            tagListArr.add(TAG_9F0DObj);
        }

        SpinBuffer TAG_9F0EObj = new SpinBuffer();
        if (receiptObj.getTAG_9F0E() != null) {
            // Unlike the other tags, this line puts "00" in front of the stored value.
            TAG_9F0EObj.put("Tag 9F0E:00" + receiptObj.getTAG_9F0E(), "data");
            tagListArr.add(TAG_9F0EObj);
        }

        SpinBuffer TAG_9F0FObj = new SpinBuffer();
        if (receiptObj.getTAG_9F0F() != null) {
            TAG_9F0FObj.put("Tag 9F0F:" + receiptObj.getTAG_9F0F(), "data");
            tagListArr.add(TAG_9F0FObj);
        }

        SpinBuffer TAG_9CObj = new SpinBuffer();
        if (receiptObj.getTAG_9C() != null) {
            TAG_9CObj.put("Tag 9C:" + receiptObj.getTAG_9C(), "data");
            tagListArr.add(TAG_9CObj);
        }

        SpinBuffer TAG_9F03Obj = new SpinBuffer();
        if (receiptObj.getTAG_9F03() != null) {
            TAG_9F03Obj.put("Tag 9F03:" + receiptObj.getTAG_9F03(), "data");
            tagListArr.add(TAG_9F03Obj);
        }
        return tagListArr;
    }


}
