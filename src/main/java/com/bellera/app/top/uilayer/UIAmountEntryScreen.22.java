package com.bellera.app.top.uilayer;
import ReportTypes.SpinBuffer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.StatusCheckManager;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.TxnConstant;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.pinpad.UIPinPadStatusScreen;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import com.pelriren.softpos.SoftPosHelpers;
import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Objects;

/**
 * Amount entry screen that also takes the pinpad's reply, copies its fields into the static
 * transaction state on BaseActivity, and can then open the pinpad status screen.
 */
public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {

    Context context;
    /**
     * Static, so one flag is shared by every instance of this screen. setPinPadRespData resets it
     * to false just before opening the status screen.
     */
    public static boolean onDestroy_status;

    CommonAppPreference preference;
    StatusCheckManager statusCheckManager;
    DAO dao = null;

    /**
     * Parses one pinpad reply into BaseActivity's static fields, using the approved branch only
     * when ResultCode is exactly "0". amnt is the fallback base amount when a declined reply gives
     * none. Any exception ends parsing where it happens and keeps the fields already set. The
     * status-screen step at the end runs either way.
     */
    final void setPinPadRespData(
            SpinBuffer tags,
            String sosMessage,
            boolean moveToPinPadStatusScreen,
            String amnt) {

        try {
            // Must stay ahead of every setter below, so that clearing can never discard a value
            // this reply has just set.
            clearTransactionDetails();

            SpinBuffer xmp = tags.getElement("xmp");

                /*
                    when the response code from Pinpad is success so its data will retrieved from here
                 */
            if (xmp.hasKey("ResultCode") && Utils.checkStringValue(xmp.getValue("ResultCode"))
                    && xmp.getValue("ResultCode").equalsIgnoreCase("0")) {

                // Reached only when ResultCode is exactly "0". Any other value, including "00", or
                // a missing or empty code takes the declined branch below.
                if (xmp.hasKey("ExtData")) {
                    String splitValues = xmp.getValue("ExtData");
                    // ExtData is a comma-separated list of key=value pairs.
                    // "TotalAmt=12.50,Tip=2.00,Name" gives {TotalAmt=12.50, Tip=2.00, Name=""}. A
                    // value can't hold ',' or '='. "a=b=c" splits into three parts and stores key
                    // "a" with "". A repeated key keeps its last value.
                    String[] arrayData = splitValues.split("\\,");

                    Utils.logPrint('I', "arrayData:::" + arrayData.length);

                    HashMap<String, String> hashMapExtData = new HashMap<>();

                    for (int data = 0; data < arrayData.length; data++) {
                        String[] replace_data = arrayData[data].split("\\=");

                        if (replace_data.length == 2) {
                            hashMapExtData.put(replace_data[0], replace_data[1]);
                        } else {
                            hashMapExtData.put(replace_data[0], "");
                        }
                    }
                    // An ExtData of only commas splits into no entries and skips every field
                    // below. An empty ExtData still yields one entry with an empty key.
                    if (hashMapExtData.size() > 0) {
                        if (hashMapExtData.containsKey("TotalAmt")
                                && Utils.checkStringValue(hashMapExtData.get("TotalAmt"))) {

                            // Set before BaseAmount is read. So with no TotalAmt, the summed
                            // amount copies the actual amount left from before this reply, not
                            // this reply's BaseAmount.
                            BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + hashMapExtData.get("TotalAmt"));
                        } else {
                            BaseActivity.setSummedAmount(BaseActivity.getActualAmount());
                        }

                        if (hashMapExtData.containsKey("BaseAmount")
                                && Utils.checkStringValue(hashMapExtData.get("BaseAmount"))) {
                            // TotalAmt, BaseAmount, Tip and CashBack get the dollar sign prefixed.
                            // approvedAmnt, dueAmnt, Fee and Disc are stored as sent.
                            BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + hashMapExtData.get("BaseAmount"));
                        }

                        if (hashMapExtData.containsKey("approvedAmnt") && Utils.checkStringValue(hashMapExtData.get("approvedAmnt"))) {
                            BaseActivity.setApprovedAmnt(hashMapExtData.get("approvedAmnt"));
                        }

                        if (hashMapExtData.containsKey("dueAmnt") && Utils.checkStringValue(hashMapExtData.get("dueAmnt"))) {
                            BaseActivity.setDueAmnt(hashMapExtData.get("dueAmnt"));
                        }

                        if (hashMapExtData.containsKey("Tip") && Utils.checkStringValue(hashMapExtData.get("Tip"))) {
                            BaseActivity.setTipAmount(Constants.DOLLAR_SIGN + hashMapExtData.get("Tip"));
                        }
                        // Cash back is kept only when txnLabel is present and is not "EBT FOOD" in
                        // any letter case. Without a txnLabel it is ignored.
                        if (hashMapExtData.containsKey("CashBack") && Utils.checkStringValue(hashMapExtData.get("CashBack"))
                                && hashMapExtData.containsKey("txnLabel") && Utils.checkStringValue(hashMapExtData.get("txnLabel"))
                                && !hashMapExtData.get("txnLabel").equalsIgnoreCase("EBT FOOD")) {
                            BaseActivity.setCashAdvance(Constants.DOLLAR_SIGN + hashMapExtData.get("CashBack"));
                        }
                        if (hashMapExtData.containsKey("Fee") && Utils.checkStringValue(hashMapExtData.get("Fee"))) {
                            BaseActivity.setFeeAmount(hashMapExtData.get("Fee"));
                        }
                        if (hashMapExtData.containsKey("Disc") && Utils.checkStringValue(hashMapExtData.get("Disc"))) {
                            BaseActivity.setDiscValue(hashMapExtData.get("Disc"));
                        }

                        if (hashMapExtData.containsKey("DiscLabel") && Utils.checkStringValue(hashMapExtData.get("DiscLabel"))) {
                            BaseActivity.setDiscLabel(hashMapExtData.get("DiscLabel"));
                        }

                        if (hashMapExtData.containsKey("FeeLabel") && Utils.checkStringValue(hashMapExtData.get("FeeLabel"))) {
                            BaseActivity.setCustomFeeLabel(hashMapExtData.get("FeeLabel"));
                        }

                        if (hashMapExtData.containsKey("BatchNum") && Utils.checkStringValue(hashMapExtData.get("BatchNum"))) {
                            BaseActivity.setBatchNumber(hashMapExtData.get("BatchNum"));
                        }

                        if (hashMapExtData.containsKey("CardType") && Utils.checkStringValue(hashMapExtData.get("CardType"))) {
                            BaseActivity.setCardType(hashMapExtData.get("CardType"));
                        }

                        if (hashMapExtData.containsKey("InvNum") && Utils.checkStringValue(hashMapExtData.get("InvNum"))) {
                            BaseActivity.setInvoiceNumber(hashMapExtData.get("InvNum"));
                        }

                        if (hashMapExtData.containsKey("AcntLast4") && Utils.checkStringValue(hashMapExtData.get("AcntLast4"))) {
                            BaseActivity.setCardLast4digits(hashMapExtData.get("AcntLast4"));

                            // Masked PAN is just BIN followed by the last four, and only when both
                            // are present. BIN "123456" with last4 "7890" gives "1234567890".
                            if (hashMapExtData.containsKey("BIN") && Utils.checkStringValue(hashMapExtData.get("BIN")))
                                BaseActivity.setCardMaskPan(hashMapExtData.get("BIN") + hashMapExtData.get("AcntLast4"));

                        }

                        if (hashMapExtData.containsKey("Name") && Utils.checkStringValue(hashMapExtData.get("Name"))) {
                            // Only Name goes through percent-decoding. Every other ExtData value
                            // is stored raw.
                            BaseActivity.sethName(Utils.percentDecoding(hashMapExtData.get("Name")));
                        }

                        // The first 10 characters become the date and the rest the time. A
                        // 19-character value gives a 10-character date and a 9-character time. A
                        // value of 10 characters or fewer is ignored.
                        if (hashMapExtData.containsKey("DateTime") && Utils.checkStringValue(hashMapExtData.get("DateTime"))
                                && hashMapExtData.get("DateTime").length() > 10) {
                            BaseActivity.setCurrentDate((hashMapExtData.get("DateTime").substring(0, 10)));
                            BaseActivity.setCurrentTime(hashMapExtData.get("DateTime").substring(10));
                        }

                        // TransType "Sale" sets code 1 first. An ExtData TxnCode read next
                        // overrides it, so keep this order.
                        if (xmp.hasKey("TransType") && Utils.checkStringValue(xmp.getValue("TransType"))
                                && "Sale".equals(xmp.getValue("TransType"))) {
                            BaseActivity.setTxnCode(1);
                        }

                        if (hashMapExtData.containsKey("TxnCode") && Utils.checkStringValue(hashMapExtData.get("TxnCode"))) {
                            // A non-numeric TxnCode throws here. Every field after this point is
                            // then skipped, including the signature.
                            BaseActivity.setTxnCode(Integer.parseInt(hashMapExtData.get("TxnCode")));
                        }

                        if (hashMapExtData.containsKey("TaxCity") && Utils.checkStringValue(hashMapExtData.get("TaxCity"))) {
                            BaseActivity.setLocalTax(hashMapExtData.get("TaxCity"));
                        }

                        if (hashMapExtData.containsKey("Tax1Label") && Utils.checkStringValue(hashMapExtData.get("Tax1Label"))) {
                            BaseActivity.setLocalTaxLabel(hashMapExtData.get("Tax1Label"));
                        }

                        if (hashMapExtData.containsKey("customCashMessage") && Utils.checkStringValue(hashMapExtData.get("customCashMessage"))) {
                            BaseActivity.setCustomCashMessage(hashMapExtData.get("customCashMessage"));
                        }

                        if (hashMapExtData.containsKey("customCreditMessage") && Utils.checkStringValue(hashMapExtData.get("customCreditMessage"))) {
                            BaseActivity.setCustomCreditMessage(hashMapExtData.get("customCreditMessage"));
                        }

                        if (hashMapExtData.containsKey("TaxState") && Utils.checkStringValue(hashMapExtData.get("TaxState"))) {
                            BaseActivity.setStateTax(hashMapExtData.get("TaxState"));
                        }

                        if (hashMapExtData.containsKey("Tax2Label") && Utils.checkStringValue(hashMapExtData.get("Tax2Label"))) {
                            BaseActivity.setStateTaxLabel(hashMapExtData.get("Tax2Label"));
                        }

                        if (hashMapExtData.containsKey("RespCode") && Utils.checkStringValue(hashMapExtData.get("RespCode"))) {
                            BaseActivity.setRSPCode(hashMapExtData.get("RespCode"));
                        }

                        if (hashMapExtData.containsKey("RRN") && Utils.checkStringValue(hashMapExtData.get("RRN"))) {
                            BaseActivity.setRRNCode(hashMapExtData.get("RRN"));
                        }

                        if (hashMapExtData.containsKey("TipLine") && Utils.checkStringValue(hashMapExtData.get("TipLine"))) {
                            BaseActivity.setTipLine(hashMapExtData.get("TipLine"));
                        }

                        if (hashMapExtData.containsKey("HostTxnId") && Utils.checkStringValue(hashMapExtData.get("HostTxnId"))) {
                            BaseActivity.setHostTxnId(hashMapExtData.get("HostTxnId"));
                        }

                        if (hashMapExtData.containsKey("HCN") && Utils.checkStringValue(hashMapExtData.get("HCN"))) {
                            BaseActivity.setHCN(hashMapExtData.get("HCN"));
                        }

                        if (hashMapExtData.containsKey("Pin") && Utils.checkStringValue(hashMapExtData.get("Pin"))) {
                            BaseActivity.setPin(hashMapExtData.get("Pin"));
                        }

                        if (hashMapExtData.containsKey("PinMode") && Utils.checkStringValue(hashMapExtData.get("PinMode"))) {
                            BaseActivity.setPinMode(hashMapExtData.get("PinMode"));
                        }

                        if (hashMapExtData.containsKey("TxnType") && Utils.checkStringValue(hashMapExtData.get("TxnType"))) {
                            BaseActivity.setTransactionType(Integer.parseInt(hashMapExtData.get("TxnType")));
                        }

                        if (hashMapExtData.containsKey("EntryType") && Utils.checkStringValue(hashMapExtData.get("EntryType"))) {
                            // The match is exact and case-sensitive. Any other EntryType, such as
                            // "chip", falls to the default mode.
                            switch (hashMapExtData.get("EntryType")) {
                                case "Chip":
                                    BaseActivity.setTransactionMode("2");
                                    break;

                                case "Swipe":
                                    BaseActivity.setTransactionMode("1");
                                    break;

                                case "Manual Entry":
                                    BaseActivity.setTransactionMode("4");
                                    break;

                                default:
                                    BaseActivity.setTransactionMode("3");
                                    break;
                            }
                        }

                        if (hashMapExtData.containsKey("SignLine") && Utils.checkStringValue(hashMapExtData.get("SignLine"))) {
                            BaseActivity.setSignatureLine(hashMapExtData.get("SignLine"));
                        }

                        // From here to txnEndTime, keys are stored even when empty. "txnLabel="
                        // sets an empty title.
                        if (hashMapExtData.containsKey("txnLabel")) {
                            BaseActivity.setTransactionTitle(hashMapExtData.get("txnLabel"));
                        }

                        if (hashMapExtData.containsKey("networkMode")) {
                            BaseActivity.setNetWorkMode(hashMapExtData.get("networkMode"));
                        }

                        if (hashMapExtData.containsKey("surveyQuestion")) {
                            BaseActivity.setSurveyQuestion(hashMapExtData.get("surveyQuestion"));
                        }

                        if (hashMapExtData.containsKey("surveyAnswer")) {
                            BaseActivity.setSurveyAnswer(hashMapExtData.get("surveyAnswer"));
                        }

                        if (hashMapExtData.containsKey("profileId")) {
                            BaseActivity.setProfileId(hashMapExtData.get("profileId"));
                        }

                        if (hashMapExtData.containsKey("profileName")) {
                            BaseActivity.setProfileName(hashMapExtData.get("profileName"));
                        }

                        if (hashMapExtData.containsKey("txnStartTime")) {
                            // Long.valueOf throws on an empty or non-numeric time. That ends
                            // parsing of the remaining fields, including the signature.
                            BaseActivity.setTxnStartTime(Long.valueOf(hashMapExtData.get("txnStartTime")));
                        }

                        if (hashMapExtData.containsKey("txnEndTime")) {
                            BaseActivity.setTxnEndTime(Long.valueOf(hashMapExtData.get("txnEndTime")));
                        }

                        if (hashMapExtData.containsKey("fallBackMode") && Utils.checkStringValue(hashMapExtData.get("fallBackMode"))) {
                            BaseActivity.setFallback(Integer.parseInt(hashMapExtData.get("fallBackMode")));
                        }

                        if (hashMapExtData.containsKey("offlinePin") && Utils.checkStringValue(hashMapExtData.get("offlinePin"))) {
                            // Static flag on TxnConstant. Only the exact text "true" sets it. Any
                            // other non-empty value clears it, and an absent key leaves it
                            // unchanged.
                            TxnConstant.PIN_OFFLINE = "true".equals(hashMapExtData.get("offlinePin"));
                        }

                        if (hashMapExtData.containsKey("isGiftMode") && Utils.checkStringValue(hashMapExtData.get("isGiftMode"))) {
                            BaseActivity.setGiftMode("true".equals(hashMapExtData.get("isGiftMode")));
                        }

                        if (hashMapExtData.containsKey("GiftBalAmount") && Utils.checkStringValue(hashMapExtData.get("GiftBalAmount"))) {
                            BaseActivity.setBalanceAmnt(hashMapExtData.get("GiftBalAmount"));
                        }

                        if (hashMapExtData.containsKey("ebtCashBalAmount") && Utils.checkStringValue(hashMapExtData.get("ebtCashBalAmount"))) {
                            BaseActivity.setEbtCashBalance(hashMapExtData.get("ebtCashBalAmount"));
                        }

                        if (hashMapExtData.containsKey("PrintSaveMsg") && Utils.checkStringValue(hashMapExtData.get("PrintSaveMsg"))) {
                            BaseActivity.setPrintSaveMsg(hashMapExtData.get("PrintSaveMsg"));
                        }


                        setTagPinpadTagData(hashMapExtData);

                        if (hashMapExtData.containsKey("trueCashDiscountFee") && Utils.checkStringValue(hashMapExtData.get("trueCashDiscountFee"))) {
                            BaseActivity.setTrueCashDisFeeAmount(hashMapExtData.get("trueCashDiscountFee"));
                        }

                        // Same rule as offlinePin: "true" turns wallet mode on and reads the
                        // wallet keys below. Other non-empty values turn it off, and an absent key
                        // leaves it as it was.
                        if (hashMapExtData.containsKey("isWalletMode") && Utils.checkStringValue(hashMapExtData.get("isWalletMode"))) {
                            if ("true".equals(hashMapExtData.get("isWalletMode"))) {
                                BaseActivity.setWalletMode(true);

                                if (hashMapExtData.containsKey("walletPayMethod")) {
                                    BaseActivity.setWalletPaymentMethod(hashMapExtData.get("walletPayMethod"));
                                }

                                if (hashMapExtData.containsKey("walletTxnPaymentNum")) {
                                    BaseActivity.setWalletPaymentTxnNumber(hashMapExtData.get("walletTxnPaymentNum"));
                                }

                                if (hashMapExtData.containsKey("walletTxnData")) {
                                    String walletData = hashMapExtData.get("walletTxnData");

                                    if (Utils.checkStringValue(walletData)) {
                                        // Commas separate ExtData pairs, so wallet data must
                                        // arrive with '|' in place of ','. This restores the
                                        // commas.
                                        BaseActivity.setWalletTxnData(walletData.replaceAll("\\|", ","));
                                    }
                                }

                                if (hashMapExtData.containsKey("deviceId")) {
                                    BaseActivity.setSensePassDeviceId(hashMapExtData.get("deviceId"));
                                }

                                if (hashMapExtData.containsKey("walletConfirmationId")) {
                                    BaseActivity.setWalletTxnConfirmationID(hashMapExtData.get("walletConfirmationId"));
                                }

                                if (hashMapExtData.containsKey("pagoWalletFlashMessage")) {
                                    BaseActivity.setPagoWalletFlashMessage(hashMapExtData.get("pagoWalletFlashMessage"));
                                }

                                if (hashMapExtData.containsKey("pagoConfirmationCode")) {
                                    BaseActivity.setPagoConfirmationCode(hashMapExtData.get("pagoConfirmationCode"));
                                }

                                if (hashMapExtData.containsKey("pagoMerchantTransactionId")) {
                                    BaseActivity.setPagoMerchantTransactionId(hashMapExtData.get("pagoMerchantTransactionId"));
                                }

                                if (hashMapExtData.containsKey("pagoCommittedTransactionId")) {
                                    BaseActivity.setPagoCommittedTransactionId(hashMapExtData.get("pagoCommittedTransactionId"));
                                }

                            } else {
                                BaseActivity.setWalletMode(false);
                            }
                        }

                        if (hashMapExtData.containsKey("encodedSign") && Utils.checkStringValue(hashMapExtData.get("encodedSign"))) {
                            // The old signature directory is deleted before decoding. If decoding
                            // or saving then fails, no signature file is left.
                            Utils.deleteSignDirectory(UIAmountEntryScreen.this);
                            // The value is percent-decoded first because raw Base64 padding '='
                            // would break the key=value split above.
                            byte[] decodedString = Base64.decode(URLDecoder.decode(hashMapExtData.get("encodedSign"), "UTF-8"), Base64.DEFAULT);
                            Bitmap signBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                            InternalStorageManager fileDirectoryManager = InternalStorageManager.getInstance();

                            // The file name uses the TxnCode and RRN set earlier in this loop.
                            // This block must stay after those setters.
                            String fileName = Utils.signatureFileName(BaseActivity.getTxnCode(), BaseActivity.getRRNCode());

                            File signatureFile = fileDirectoryManager.createSignatureDirectory(context, "/IPosGo/Signatures/", fileName, signBitmap);
                            BaseActivity.setSignaturePath(signatureFile.getAbsolutePath());
                        }
                    }
                }

                // These xmp keys are read on any approved reply, with or without ExtData.
                if (xmp.hasKey("AuthCode") && Utils.checkStringValue(xmp.getValue("AuthCode"))) {
                    BaseActivity.setAppCode(xmp.getValue("AuthCode"));
                }

                if (xmp.hasKey("RespMsg") && Utils.checkStringValue(xmp.getValue("RespMsg"))) {
                    // An approved reply shows RespMsg. A declined reply shows Message instead.
                    BaseActivity.setDisplayMsg(xmp.getValue("RespMsg"));
                }

                if (xmp.hasKey("PrintCustCopy") && Utils.checkStringValue(xmp.getValue("PrintCustCopy"))) {
                    BaseActivity.setPrintOption(xmp.getValue("PrintCustCopy"));
                }

                if (xmp.hasKey("Email") && Utils.checkStringValue(xmp.getValue("Email"))) {
                    BaseActivity.setEmail(xmp.getValue("Email"));
                }

                if (xmp.hasKey("PhNo") && Utils.checkStringValue(xmp.getValue("PhNo"))) {
                    BaseActivity.setMobile(xmp.getValue("PhNo"));
                }

                if (xmp.hasKey("txnId") && Utils.checkStringValue(xmp.getValue("txnId"))) {
                    BaseActivity.setTxnId(xmp.getValue("txnId"));
                }

                if (xmp.hasKey("EMVData") && Utils.checkStringValue(xmp.getValue("EMVData"))) {
                    String emvData = xmp.getValue("EMVData");
                    // EMVData uses the same comma and key=value format as ExtData, with the same
                    // splitting rules.
                    String[] arrayEmvData = emvData.split("\\,");

                    Utils.logPrint('I', "Emvdata:::" + arrayEmvData.length);
                    HashMap<String, String> tempEmvData = new HashMap<>();

                    for (int emv = 0; emv < arrayEmvData.length; emv++) {
                        String[] replace_data = arrayEmvData[emv].split("\\=");

                        if (replace_data.length == 2) {
                            tempEmvData.put(replace_data[0], replace_data[1]);
                        } else {
                            tempEmvData.put(replace_data[0], "");
                        }
                    }

                    if(tempEmvData.size()>0){
                        if (tempEmvData.containsKey("AID") && Utils.checkStringValue(tempEmvData.get("AID"))) {
                            BaseActivity.setAid(tempEmvData.get("AID"));
                        }

                        if (tempEmvData.containsKey("AppName") && Utils.checkStringValue(tempEmvData.get("AppName"))) {
                            BaseActivity.setApplication_Name(tempEmvData.get("AppName"));
                        }

                        if (tempEmvData.containsKey("TVR") && Utils.checkStringValue(tempEmvData.get("TVR"))) {
                            BaseActivity.setTvr(tempEmvData.get("TVR"));
                        }

                        if (tempEmvData.containsKey("TSI") && Utils.checkStringValue(tempEmvData.get("TSI"))) {
                            BaseActivity.setTsi(tempEmvData.get("TSI"));
                        }
                    }
                }
            } else {

                /*
                    if Response code from Pinpad is not success so this block will be execute
                 */
                if (xmp.hasKey("ExtData")) {
                    String splitValues = xmp.getValue("ExtData");
                    String[] arrayData = splitValues.split("\\,");

                    Utils.logPrint('I', "arrayData else :::" + arrayData.length);

                    HashMap<String, String> hashMapExtData = new HashMap<>();

                    for (int data = 0; data < arrayData.length; data++) {
                        String[] replace_data = arrayData[data].split("\\=");

                        if (replace_data.length == 2) {
                            hashMapExtData.put(replace_data[0], replace_data[1]);
                        } else {
                            hashMapExtData.put(replace_data[0], "");
                        }
                    }
                    if (hashMapExtData.size() > 0) {
                        // A declined reply also checks isValidAmount. If BaseAmount is missing or
                        // invalid, the amnt passed in is used.
                        if (hashMapExtData.containsKey("BaseAmount")
                                && Utils.checkStringValue(hashMapExtData.get("BaseAmount"))
                                && Utils.isValidAmount(hashMapExtData.get("BaseAmount"))) {
                            BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + hashMapExtData.get("BaseAmount"));
                        } else {
                            BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + amnt);
                        }

                        // Unlike the approved branch, BaseAmount is set first here. So with no
                        // valid TotalAmt the summed amount copies this reply's base amount, or
                        // amnt.
                        if (hashMapExtData.containsKey("TotalAmt")
                                && Utils.checkStringValue(hashMapExtData.get("TotalAmt"))
                                && Utils.isValidAmount(hashMapExtData.get("TotalAmt"))) {

                            BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + hashMapExtData.get("TotalAmt"));
                        } else {
                            BaseActivity.setSummedAmount(BaseActivity.getActualAmount());
                        }

                        if (hashMapExtData.containsKey("approvedAmnt")
                                && Utils.checkStringValue(hashMapExtData.get("approvedAmnt"))
                                && Utils.isValidAmount(hashMapExtData.get("approvedAmnt"))) {
                            BaseActivity.setApprovedAmnt(hashMapExtData.get("approvedAmnt"));
                        }

                        // A TxnCode title wins over txnLabel. A non-numeric TxnCode throws before
                        // the display and response messages below are set.
                        if (hashMapExtData.containsKey("TxnCode") && Utils.checkStringValue(hashMapExtData.get("TxnCode"))) {
                            Objects.requireNonNull(hashMapExtData.get("TxnCode"));
                            BaseActivity.setTransactionTitle(Utils.getTxnTypeNameFromTxnTypeCode(Integer.parseInt(hashMapExtData.get("TxnCode"))));
                        } else if (hashMapExtData.containsKey("txnLabel")
                                && Utils.checkStringValue(hashMapExtData.get("txnLabel"))) {
                            BaseActivity.setTransactionTitle(hashMapExtData.get("txnLabel"));
                        }
                        // Message feeds the display text and RespMsg feeds the response text. Each
                        // falls back to the declined string when missing or empty.
                        BaseActivity.setDisplayMsg(xmp.hasKey("Message") ? Utils.checkStringValue(xmp.getValue("Message")) ? xmp.getValue("Message") : getString(R.string.txndeclined) : getString(R.string.txndeclined));
                        BaseActivity.setRspMsg(xmp.hasKey("RespMsg") ? Utils.checkStringValue(xmp.getValue("RespMsg")) ? xmp.getValue("RespMsg") : getString(R.string.txndeclined) : getString(R.string.txndeclined));
                    }
                } else {
                    /*
                        NOTE: Without ExtData the passed-in amount is used;
                        TAGs like BaseAmount, TotalAmt are not used
                     */
                    BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + amnt);
                    // The response code is left empty, so a status message built below ends with
                    // an empty code.
                    BaseActivity.setRSPCode("");
                    BaseActivity.setDisplayMsg(xmp.hasKey("Message") ? Utils.checkStringValue(xmp.getValue("Message")) ? xmp.getValue("Message") : getString(R.string.txndeclined) : getString(R.string.txndeclined));
                    BaseActivity.setRspMsg(xmp.hasKey("RespMsg") ? Utils.checkStringValue(xmp.getValue("RespMsg")) ? xmp.getValue("RespMsg") : getString(R.string.txndeclined) : getString(R.string.txndeclined));
                }
            }
        } catch (Exception e) {
            // Fields set before the failure stay set. The status-screen step below still runs.
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        SoftPosHelpers.logWithBoolean("moveToPinPadStatusScreen---",moveToPinPadStatusScreen,'I');

        if (moveToPinPadStatusScreen) {
            SoftPosHelpers.logWithBoolean("moveToPinPadStatusScreen if ---",moveToPinPadStatusScreen,'I');
            onDestroy_status = false;

            // The report is sent only for a non-empty sosMessage. No separator is added, so "X"
            // becomes "XResponse message Approved,  Response code 00".
            if (Utils.checkStringValue(sosMessage)) {

                sosMessage = sosMessage +
                        "Response message " + BaseActivity.getDisplayMsg() + "" +
                        ",  Response code " + BaseActivity.getRSPCode();

                // Created on first use and reused for later reports from this screen.
                if (statusCheckManager == null) {
                    statusCheckManager = new StatusCheckManager();
                }

                statusCheckManager.sendSosForStatusCheck(
                        context,
                        dao,
                        null, sosMessage
                );
            }

            // Stored transaction preferences are cleared before the status screen opens. Its
            // result comes back with request code 2.
            preference.clearTxnPreferenceData();
            Intent i = new Intent(UIAmountEntryScreen.this, UIPinPadStatusScreen.class);
            startActivityForResult(i, 2);
        }
    }

    
}
