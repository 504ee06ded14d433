/*
 * Turns card-reader output and the transaction state held in BaseActivity's statics into
 * SpinBuffer requests (online transaction, reversal, settlement, status check) and into receipt
 * text for printing. The track-2 helpers parse the swipe string for expiry, service-code digits,
 * PAN and cardholder name, so callers can decide on chip fallback, PIN entry and expiry before any
 * request is framed. The framing methods read, and sometimes write, shared static state: trace
 * number, condition code, fallback, batch number, current date and time. They therefore expect the
 * checkout screens to have filled BaseActivity already, and expect one transaction to be framed at
 * a time. Amounts go out as whole cents produced by Math.round.
 */
package com.bellera.app.top.business;

import reflection.ReflectionHelper;

import ReportTypes.SpinBuffer;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.models.TxnConstant;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.Calendar;

/**
 * Holds only static helpers with no instance state; all shared state lives in BaseActivity and
 * Constants statics.
 */
public class BLTransaction {

    /**
     * Returns true when the first service-code digit is 2 or 6, the digits that mark a
     * chip-capable card. Four expiry digits follow '=', so index 4 is that digit. Example:
     * ...=2512201... gives code[4] = "2" and true. The track must contain '=' with at least five
     * characters after it, otherwise the indexing throws.
     */
    public static boolean BLChkChipCardSwipe(String track) {
        String data[] = track.split("=");
        String Data = data[1];
        String code[] = Data.split("");
        String code1 = code[4];
        if (code1.equalsIgnoreCase("2")|| code1.equalsIgnoreCase("6")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when the track's YYMM expiry is earlier than the current month. With swipe mode
     * "1" the part after '=' is read. Example: expiry 2503 checked in April 2025 gives Cyy 25,
     * equal to getYY 25, and Cmm 3 < getMM 4, so true. In March 2025 both parts are equal and the
     * result is false, so a card stays valid through its expiry month.
     */
    public static boolean BLChkExpireDate(String track) {
        String data[];
        if (Constants.SWIPE_MODE.equalsIgnoreCase("1")) {
            data = track.split("=");
        } else {

            data = track.split("");
        }
        String Data = data[1];
        String code[] = Data.split("");
        String vCvv = code[6];
        String yy1 = code[0];
        String yy2 = code[1];
        String mm1 = code[2];
        String mm2 = code[3];
        String yy = ReflectionHelper.concat(yy1, yy2);
        String mm = ReflectionHelper.concat(mm1, mm2);
        int Cmm = Integer.parseInt(mm);
        int Cyy = Integer.parseInt(yy);

        // Calendar.MONTH is zero-based, hence the +1 so it compares with the track's 01–12 month.
        int getMM = Calendar.getInstance().get(Calendar.MONTH)+1;
        // Keeps the last two digits of the four-digit year, e.g. 2025 becomes 25, to match the
        // track's YY.
        int getYY = Integer.parseInt(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2));

        // Any later year counts as unexpired; only an equal year falls through to the month
        // comparison.
        if (Cyy<=getYY) {
            if (Cyy<getYY || Cmm<getMM) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true when the third service-code digit (index 6 after '=') is 0, 5, 6 or 7, the
     * values this code treats as supporting PIN entry. Same precondition as BLChkChipCardSwipe,
     * but at least seven characters must follow '='.
     */
    public static boolean BLChkPinSupport(String track) {
        String data[] = track.split("=");
        String Data = data[1];
        String code[] = Data.split("");
        String code1 = code[6];
        if (code1.equalsIgnoreCase("0")|| code1.equalsIgnoreCase("5")|| code1.equalsIgnoreCase("6")||code1.equalsIgnoreCase("7")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the expiry as MMYY from the YYMM digits that follow the separator. Example:
     * ...=2512101... yields year "25", month "12" and the result "1225". Returns an empty string
     * for a null or blank track, a track with no second part, or fewer than four digits.
     */
    public static String BLExpireDate(String track)
    {
        String trackExp="";
        if (Utils.checkStringValue(track)) {
            Utils.logPrint('E', "BLTransaction track 29 length::" + track.length());
            String data[];
            if (Constants.SWIPE_MODE.equalsIgnoreCase("1")) {
                data = track.split("=");
            } else {

                data = track.split("");
            }

            // Checking the length first means a track with no separator leaves the result empty
            // instead of failing on data[1].
            if (data.length>1) {
                Utils.logPrint('E', "BLTransaction track length:::"+data.length);
                char[] code = data[1].toCharArray();

                Utils.logPrint('E', "BLTransaction track length:::"+code.length);
                // Four characters are needed for YYMM; shorter data leaves trackExp empty.
                if (code.length>3){
                    String yy = String.valueOf(code[0]);
                    String yy1 = String.valueOf(code[1]);
                    String mm = String.valueOf(code[2]);
                    String mm2 = String.valueOf(code[3]);
                    String year = ReflectionHelper.concat(yy, yy1);
                    // expiry returned as MMYY
                    trackExp = ReflectionHelper.concat(ReflectionHelper.concat(mm, mm2), year);
                }
            }
        }
        return trackExp;
    }

    /**
     * Frames the online transaction request from BaseActivity state as nested SpinBuffers: header
     * fields, an optional gift section, an amount section, a card section and the profile id. Any
     * exception is logged and the partly filled buffer is still returned. A parse failure midway
     * therefore yields a request missing its later sections rather than an error.
     */
    public static SpinBuffer BLFrameReqTxn(DeviceDetails deviceDetails, BatchNumber batchNumber, int traceNo, Context context, DeviceProfile parameters) {
        SpinBuffer reqTLV = new SpinBuffer();
        try {

            // This timestamp is only logged; the value actually sent is recomputed further down
            // with trim() applied.
            String txnDateTime = BaseActivity.getCurrentDate().replace("-", "") + BaseActivity.getCurrentTime().replace(":", "");
            Utils.logPrint('I', "txnDateTime::::" + txnDateTime);


            Utils.logPrint('I', "" + BaseActivity.getTransactionType());

            Utils.logPrint('I', "batch--" + Utils.getBatchNumber(batchNumber));


            Utils.logPrint('I', "" + BaseActivity.getFeeAmount());


            reqTLV.putInt(BaseActivity.getTxnCode(), "");
            reqTLV.putInt(BaseActivity.getTransactionType(), "");
            // A non-zero stored trace number is reused, so framing the same transaction again
            // keeps one trace. Otherwise traceNo + 1 is sent and stored; e.g. traceNo 41 sends and
            // stores 42.
            if(BaseActivity.getTraceNum()!=0){
                reqTLV.putInt(BaseActivity.getTraceNum(), "traceno");
            }else {
                int mTraceNum = traceNo + 1;
                reqTLV.putInt(mTraceNum, "traceno");
                BaseActivity.setTraceNum(mTraceNum);
            }

            // Defaults to batch 1. When batchNumber is non-null, the value parsed is
            // BaseActivity's batch string, with "1" substituted when that string is blank.
            int batchNoVal = 1;
            boolean isBatchNoAvail = batchNumber != null;
            if (isBatchNoAvail)
                batchNoVal = Integer.parseInt(Utils.checkStringValue(BaseActivity.getBatchNumber()) ? BaseActivity.getBatchNumber() : "1");

            reqTLV.putInt(batchNoVal, "batchno");
            // The TPN is looked up through AmountManager and added only when non-blank.
            if (Utils.checkStringValue(AmountManager.getInstance().getTpn(context, parameters)))
                reqTLV.put(AmountManager.getInstance().getTpn(context, parameters), "");
            reqTLV.put(deviceDetails.getDeviceSerialNum(), "device_no");
            txnDateTime = BaseActivity.getCurrentDate().replaceAll("-", "").trim() + BaseActivity.getCurrentTime().replaceAll(":", "").trim();
            reqTLV.put(txnDateTime, "datetime");

            //Gift Mode
            if (BaseActivity.isGiftMode()) {
                // Issuer id and identifier are always written, defaulting to empty when unset; the
                // remaining gift credentials are added only when present.
                SpinBuffer giftTLV = new SpinBuffer();
                String hostName = "", dummyHostName = "";
                if (Utils.checkStringValue(BaseActivity.getGiftHostId())) {
                    hostName = BaseActivity.getGiftHostId();
                }
                dummyHostName = "";
                if (Utils.checkStringValue(BaseActivity.getGiftHostTid())) {
                    dummyHostName = BaseActivity.getGiftHostTid();
                }


                giftTLV.put(hostName, "");
                giftTLV.put(dummyHostName, "iss_identifier");

                if (Utils.checkStringValue(BaseActivity.getGiftHostClientKey()))
                    giftTLV.put(BaseActivity.getGiftHostClientKey(), "iss_clientkey");
                if (Utils.checkStringValue(BaseActivity.getGiftHostMid())) {
                    giftTLV.put(BaseActivity.getGiftHostMid(), "");
                }
                if (Utils.checkStringValue(BaseActivity.getGiftAuthId())) {
                    giftTLV.put(BaseActivity.getGiftAuthId(), "clerk_id");
                }
                if (Utils.checkStringValue(BaseActivity.getGiftHostUserName())) {
                    giftTLV.put(BaseActivity.getGiftHostUserName(), "iss_username");
                }
                if (Utils.checkStringValue(BaseActivity.getGiftHostPwd())) {
                    giftTLV.put(BaseActivity.getGiftHostPwd(), "iss_userpwd");
                }
                if (Utils.checkStringValue(BaseActivity.getGiftHostLocation())) {
                    giftTLV.put(BaseActivity.getGiftHostLocation(), "iss_location");
                }


                reqTLV.put(giftTLV, "gift");
            }


            SpinBuffer txnTLV = new SpinBuffer();

            // Loyalty sends the summed amount with the dollar sign and decimal point stripped, so
            // "$5.00" becomes "500". No currency field is added in this branch.
            if (BaseActivity.isGiftMode() && BaseActivity.getGiftModeName().equalsIgnoreCase("LOYALTY")) {
                if (Utils.checkStringValue(BaseActivity.getSummedAmount()))
                    txnTLV.put(BaseActivity.getSummedAmount().replace(Constants.DOLLAR_SIGN, "").replace(".", ""), "");
            } else {

                double actualAmtDbl = 0.0;

                // Both branches read the summed amount; txn code 2 differs only in skipping the
                // log lines. A blank sum leaves the amount at 0.
                if ((BaseActivity.getTxnCode() == 2)) {
                    if (Utils.checkStringValue(BaseActivity.getSummedAmount()))
                        actualAmtDbl = Double.parseDouble(BaseActivity.getSummedAmount().replace(Constants.DOLLAR_SIGN, ""));
                } else {
                    Utils.logPrint('E', "sumAmount:::" + BaseActivity.getSummedAmount());
                    Utils.logPrint('E', "ActualAmount:::" + BaseActivity.getActualAmount());
                    if (Utils.checkStringValue(BaseActivity.getSummedAmount())){
                        actualAmtDbl = Double.parseDouble(BaseActivity.getSummedAmount().replace(Constants.DOLLAR_SIGN, ""));
                    }
                }

                double amt = actualAmtDbl;
                // Rounding to cents absorbs binary error. For example, 1.15 * 100 is
                // 114.99999999999999, which rounds to 115 where a plain cast would give 114.
                long amnt = Math.round((amt * 100.0));
                Utils.logPrint('I', "" + amt + "rounded amt " + amnt);
                txnTLV.put(String.valueOf(amnt), "");
                txnTLV.put("840", "txn_currency");
            }

            //Tip Amount
            Utils.logPrint('I', "BaseActivity.getTipAmount():::"+ BaseActivity.getTipAmount());
            // Tip is added only when non-blank. A value that is not numeric after the dollar sign
            // is removed throws NumberFormatException, and the outer catch then returns a
            // truncated request.
            if (Utils.checkStringValue(BaseActivity.getTipAmount())) {
                double tipAmount = Double.parseDouble(BaseActivity.getTipAmount().replace(Constants.DOLLAR_SIGN, ""));
                long tAmount = (long) Math.round(tipAmount * 100);
                txnTLV.put(String.valueOf(tAmount), "");
            }
            //Fee Amount
            boolean isFeeAmtAvail = false;
            if (Utils.isValidAmount(BaseActivity.getFeeAmount())) {
                isFeeAmtAvail = true;
                double feeAmount = Double.parseDouble(BaseActivity.getFeeAmount().replace(Constants.DOLLAR_SIGN, ""));
                long fAmount = (long) Math.round(feeAmount * 100);
                FeeManager feeManager = new FeeManager();
                // Fee type "1", and any blank or unrecognised type, adds the fee directly. Type
                // "2" files it as Sub_Charge unless the transaction type is 2. Type "3" adds the
                // fee and, for transaction types 3 and 4, also a valid discount in cents.
                if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("1"))
                    txnTLV.put(String.valueOf(fAmount), "");
                else if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("2")) {
                    if (BaseActivity.getTransactionType() == 2)
                        txnTLV.put(String.valueOf(fAmount), "");
                    else
                        txnTLV.put(String.valueOf(fAmount), "Sub_Charge");
                } else if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("3")) {

                    txnTLV.put(String.valueOf(fAmount), "");

                    if (BaseActivity.getTransactionType() == 3
                            || BaseActivity.getTransactionType() == 4) {
                        if (Utils.isValidAmount(BaseActivity.getDiscValue())) {
                            double getDiscountAmt = Double.parseDouble(BaseActivity.getDiscValue().replace(Constants.DOLLAR_SIGN, ""));
                            long getDisAmount = (long) Math.round(getDiscountAmt * 100);

                            if (Utils.isValidAmount(BaseActivity.getDiscValue())) {

                                txnTLV.put(String.valueOf(getDisAmount), "");
                            }
                        }
                    }
                } else {
                    txnTLV.put(String.valueOf(fAmount), "");
                }

            } else {
                // With no single fee amount, the separate base, tip, local tax and state tax fees
                // are each added in cents when valid, and any one of them counts as a fee present.
                if (Utils.isValidAmount(BaseActivity.getBaseFee())) {
                    isFeeAmtAvail = true;
                    txnTLV.put(String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getBaseFee()) * 100.0)), "");
                }
                if (Utils.isValidAmount(BaseActivity.getTipFee())) {
                    isFeeAmtAvail = true;
                    txnTLV.put(String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getTipFee()) * 100.0)), "");
                }
                if (Utils.isValidAmount(BaseActivity.getLocalTaxFee())) {
                    isFeeAmtAvail = true;
                    txnTLV.put(String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getLocalTaxFee()) * 100.0)), "");
                }
                if (Utils.isValidAmount(BaseActivity.getStateTaxFee())) {
                    isFeeAmtAvail = true;
                    txnTLV.put(String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getStateTaxFee()) * 100.0)), "");
                }
            }

            //Handling with Treat Debit As Cash parameter Settings
            if (isFeeAmtAvail && BaseActivity.isTreatDebitAsCash()) {
                // When treat-debit-as-cash is set and a fee was added, two extra fixed entries are
                // written to the amount section.
                txnTLV.put("", "");
                txnTLV.put("", "");
            }

            // Cash advance, local tax and state tax use the same dollars-to-cents rounding. Cash
            // advance needs only a non-blank value, while the taxes need a valid amount.
            if (Utils.checkStringValue(BaseActivity.getCashAdvance())) {
                double cashAdvance = Double.parseDouble(BaseActivity.getCashAdvance().replace(Constants.DOLLAR_SIGN, ""));
                long cAmount = (long) Math.round(cashAdvance * 100);
                txnTLV.put(String.valueOf(cAmount), "");
            }
            //Local Tax
            if (Utils.isValidAmount(BaseActivity.getLocalTax())) {
                double localTaxAmt = Double.parseDouble(BaseActivity.getLocalTax().replace(Constants.DOLLAR_SIGN, ""));
                long lTaxAmt = (long) Math.round(localTaxAmt * 100);
                txnTLV.put(String.valueOf(lTaxAmt), "");
            }

            //State Tax
            if (Utils.isValidAmount(BaseActivity.getStateTax())) {
                double stateTaxAmt = Double.parseDouble(BaseActivity.getStateTax().replace(Constants.DOLLAR_SIGN, ""));
                long sTaxAmt = (long) Math.round(stateTaxAmt * 100);
                txnTLV.put(String.valueOf(sTaxAmt), "");
            }

            reqTLV.put(txnTLV, "amount");

            SpinBuffer readerTLV = new SpinBuffer();


            // For txn codes 2, 5 and 6 the RRN goes on the top-level request. The card section
            // stays empty but is still attached further down. All other codes fill the card
            // section from reader data.
            if (((BaseActivity.getTxnCode() == 2) || (BaseActivity.getTxnCode() == 5) || (BaseActivity.getTxnCode() == 6))) {
                reqTLV.put(BaseActivity.getRRNCode(), "");
            } else {

                readerTLV.put(BaseActivity.getCardAddress(), "cardholder_address");
                readerTLV.put(BaseActivity.getCardZipcode(), "cardholder_zip");

                // The PIN block and its KSN are sent only as a pair.
                if (Utils.checkStringValue(BaseActivity.getPin()) && Utils.checkStringValue(BaseActivity.getPinKsn())) {
                    readerTLV.put(BaseActivity.getPin(), "pinblock");
                    readerTLV.put(BaseActivity.getPinKsn(), "");
                }
                // Chip data is omitted for swipe modes "1" and "4".
                if (!Constants.SWIPE_MODE.equals("1") && !Constants.SWIPE_MODE.equals("4")) {
                    readerTLV.put(BaseActivity.getEmvF_55(), "");
                }
                // A captured PIN in TxnConstant forces pin mode "1" before the online-pin flag is
                // written.
                if (!TxnConstant.PIN.isEmpty()){
                    BaseActivity.setPinMode("1");
                }

                // A non-numeric pin mode throws here and ends framing through the outer catch.
                if (BaseActivity.getPinMode() != null && !BaseActivity.getPinMode().isEmpty()) {
                    readerTLV.putInt(Integer.parseInt(BaseActivity.getPinMode()), "onlinepin");
                }

                // Card data source, in priority order: encrypted track 2 with its KSN; encrypted
                // PAN with its KSN plus expiry and CVV; clear track 2; then the masked PAN with
                // expiry and CVV. Only the first available source is sent.
                if (Utils.checkStringValue(BaseActivity.getEncryptTrack2()) && Utils.checkStringValue(BaseActivity.getKSNTrack2())) {
                    readerTLV.put(BaseActivity.getEncryptTrack2(), "enc_track2");
                    readerTLV.put(BaseActivity.getKSNTrack2(), "track2_ksn");
                } else if(Utils.checkStringValue(BaseActivity.getEncryptPan()) && Utils.checkStringValue(BaseActivity.getKSNPan())){
                    readerTLV.put(BaseActivity.getEncryptPan(), "");
                    readerTLV.put(BaseActivity.getKSNPan(), "");
                    readerTLV.put(BaseActivity.getCardExpiryDate(),"expire_date");
                    readerTLV.put(BaseActivity.getCvv(), "");
                } else if (Utils.checkStringValue(BaseActivity.getTrack2Data())) {
                    readerTLV.put(BaseActivity.getTrack2Data().replaceAll("", ""), "track2");
                } else {
                    if (Utils.checkStringValue(BaseActivity.getCardMaskPan())) {
                        readerTLV.put(Utils.checkStringValue(BaseActivity.getCardMaskPan()) ? BaseActivity.getCardMaskPan().replaceAll("", "") : "", "");
                        readerTLV.put(BaseActivity.getCardExpiryDate(),"expire_date");
                        readerTLV.put(BaseActivity.getCvv(), "");
                    }
                }

                // Transaction mode "1" carries fallback state across attempts. Fallback 2 is sent
                // once as fallback 1, and the stored value is reset to 1. With fallback 1, the
                // condition code steps 0 → 1 → 2 on each framing, sending chip last status "01"
                // the first time and "02" after that; a null code counts as 0. Any other mode
                // resets the condition code to "0" and sends fallback 0.
                if (BaseActivity.getTransactionMode().equalsIgnoreCase("1")) {
                    if(BaseActivity.getFallback()==2){
                        BaseActivity.setFallback(1);
                        readerTLV.putInt(1, "fallback");
                        readerTLV.put("","fallback_reason");
                    }else{
                        Utils.logPrint('I', "fallback" + BaseActivity.getFallback());
                        Utils.logPrint('I', "condition code" + BaseActivity.getConditioncode());
                        if (BaseActivity.getFallback() == 1) {
                            if(BaseActivity.getConditioncode()==null){
                                BaseActivity.setConditioncode("0");
                            }
                            if (BaseActivity.getConditioncode().equalsIgnoreCase("0")) {
                                readerTLV.put("01", "Chip_last_status");
                                BaseActivity.setConditioncode("1");
                            } else if (BaseActivity.getConditioncode().equalsIgnoreCase("1")) {
                                readerTLV.put("02", "Chip_last_status");
                                BaseActivity.setConditioncode("2");
                            } else if (BaseActivity.getConditioncode().equalsIgnoreCase("2")) {
                                BaseActivity.setConditioncode("2");
                                readerTLV.put("02", "Chip_last_status");
                            }
                            readerTLV.put("","fallback_reason");
                            readerTLV.putInt(BaseActivity.getFallback(), "fallback");
                        } else
                            readerTLV.putInt(BaseActivity.getFallback(), "fallback");
                    }
                } else {
                    BaseActivity.setConditioncode("0");
                    readerTLV.putInt(0, "fallback");
                }
                // The contactless flag is cleared on every card framing, while contactless_mode is
                // always sent as 1.
                Constants.mAG_Contactless = false;
                readerTLV.putInt(1, "contactless_mode");
                // entry_mode is the numeric transaction mode. CardNPresent is added only in mode
                // "4" when the card-present value is 1.
                readerTLV.putInt(Integer.parseInt(BaseActivity.getTransactionMode()), "entry_mode");
                if (BaseActivity.getTransactionMode().equalsIgnoreCase("4") && BaseActivity.getCardPresent() == 1) {
                    readerTLV.putInt(BaseActivity.getCardPresent(), "CardNPresent");
                }

                if (BaseActivity.isGiftMode()) {
                    // Gift txn code 25 also sends the previous card's masked PAN when it is known.
                    if (BaseActivity.getTxnCode() == 25) {
                        if (Utils.checkStringValue(BaseActivity.getOldCardMaskPan()))
                            readerTLV.put(BaseActivity.getOldCardMaskPan(), "");
                    }
                }
            }

            // profileId: 01 for fee enabled, 02 for fee disabled
            if (BaseActivity.getTxnCode() == 1 || BaseActivity.getTxnCode() == 9) {
                // Codes 1, 9 and 23 derive the profile id from fee presence through getProfileID.
                // Code 4 follows the fee-enabled flag alone. Codes 3 and 24, and any other gift
                // transaction, send "02".
                reqTLV.put(getProfileID(isFeeAmtAvail), "profileId");
            } else if (BaseActivity.getTxnCode() == 3) {
                reqTLV.put("02", "profileId");
            } else if (BaseActivity.getTxnCode() == 4) {
                reqTLV.put(!BaseActivity.getFeeEnabled() ? "02" : "01", "profileId");
            } else if (BaseActivity.getTxnCode() == 23) {
                reqTLV.put(getProfileID(isFeeAmtAvail), "profileId");
            } else if (BaseActivity.getTxnCode() == 24) {
                reqTLV.put("02", "profileId");
            } else if(BaseActivity.isGiftMode()){
                reqTLV.put("02", "profileId");
            } else {
                reqTLV.put("", "profileId");
            }

            reqTLV.put(readerTLV, "card");
            // external_rrn is added only when a reference id has been set.
            if (Utils.checkStringValue(BaseActivity.getSpinRefId())){
                reqTLV.put(BaseActivity.getSpinRefId(), "external_rrn");
            }


        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
        return reqTLV;
    }

    /**
     * Returns "01" when fees are enabled and one was added, or in spin mode with a valid fee
     * amount; otherwise "02". Example: fee enabled but no fee added, with spin mode off, gives
     * "02".
     */
    private static String getProfileID(boolean isFeeAmtAvail) {
        if ((BaseActivity.getFeeEnabled() && isFeeAmtAvail) || (BaseActivity.getSpinMode() && Utils.isValidAmount(BaseActivity.getFeeAmount()))) {
            return "01";
        } else {
            return "02";
        }
    }

    /**
     * Rebuilds a request for a stored Reversal record, taking code, type, trace, amounts, gift
     * data, RRN, profile id and entry mode from the record rather than from live BaseActivity
     * values. Batch, TPN and device number still come from current state. Unlike BLFrameReqTxn,
     * failures are logged and rethrown as IllegalStateException, so callers must handle them. The
     * card section carries only the entry mode.
     */
    public static SpinBuffer BLFrameReversalReq(Context context, DeviceDetails deviceDetails, DAO dao, int mTraceNo, Reversal reversal, DeviceProfile parameters) {
        SpinBuffer rspTLV = new SpinBuffer();
        SoftPosHelpers.appendAndLog(new StringBuilder("reversal.txnDateTime::::"), reversal.txnDateTime, 'I');
        try {

            rspTLV.putInt(reversal.getTxnCode(), "");
            rspTLV.putInt(reversal.getTxnType(), "");
            rspTLV.putInt(reversal.getTraceNo(), "traceno");
            int batchNoVal;
            // A null stored batch is replaced with "1" in BaseActivity itself, so this default
            // persists for later framing.
            if (BaseActivity.getBatchNumber() == null) {
                BaseActivity.setBatchNumber("1");
            }
            batchNoVal = Integer.parseInt(Utils.getBatchNumber(BaseActivity.getBatchNumber()));
            rspTLV.putInt(batchNoVal, "batchno");
            if (Utils.checkStringValue(AmountManager.getInstance().getTpn(context, parameters)))
                rspTLV.put(AmountManager.getInstance().getTpn(context, parameters), "");
            rspTLV.put(deviceDetails.getDeviceSerialNum(), "device_no");
            // The stored datetime is flattened by removing dashes, colons and spaces, so
            // "YYYY-MM-DD HH:MM:SS" becomes "YYYYMMDDHHMMSS".
            rspTLV.put(reversal.txnDateTime.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", ""), "datetime");

            SpinBuffer txnTLV = new SpinBuffer();

            if (Utils.checkStringValue(reversal.amount)) {
                double amt = Double.parseDouble(reversal.amount.replace(Constants.DOLLAR_SIGN, ""));
                Utils.logPrint('I', "amount:::" + amt);
                long amnt = (long) Math.round(amt * 100);
                Utils.logPrint('I', "amnt:::" + amnt);
                txnTLV.put(String.valueOf(amnt), "");
            }

            //Tip Amount
            if (Utils.checkStringValue(reversal.tipAmount)) {
                double tipAmount = Double.parseDouble(reversal.tipAmount.replace(Constants.DOLLAR_SIGN, ""));
                long tAmount = (long) Math.round(tipAmount * 100);
                txnTLV.put(String.valueOf(tAmount), "");
            }
            //Fee Amount
            if (Utils.isValidAmount(reversal.getFeeAmount())) {
                double feeAmount = Double.parseDouble(reversal.getFeeAmount().replace(Constants.DOLLAR_SIGN, ""));
                long fAmount = (long) Math.round(feeAmount * 100);
                FeeManager feeManager = new FeeManager();
                if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("1"))
                    txnTLV.put(String.valueOf(fAmount), "");
                else if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("2")) {
                    if (reversal.getTxnType() == 2)
                        txnTLV.put(String.valueOf(fAmount), "");
                    else if (feeManager.showSurChargeLabelForCredit())
                        txnTLV.put(String.valueOf(fAmount), "Sub_Charge");
                } else if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("3")) {

                    txnTLV.put(String.valueOf(fAmount), "");

                    if (reversal.getTxnType() == 3
                            || reversal.getTxnType() == 4) {
                        if (Utils.isValidAmount(reversal.getDiscValue())) {
                            double getDiscountAmt = Double.parseDouble(reversal.getDiscValue().replace(Constants.DOLLAR_SIGN, ""));
                            long getDisAmount = (long) Math.round(getDiscountAmt * 100);

                            if (Utils.isValidAmount(reversal.getDiscValue())) {

                                txnTLV.put(String.valueOf(getDisAmount), "");
                            }
                        }
                    }
                } else {
                    txnTLV.put(String.valueOf(fAmount), "");
                }

            } else {
                if (Utils.isValidAmount(reversal.getBaseFee())) {
                    txnTLV.put(String.valueOf(Math.round(Utils.getDoubleValue(reversal.getBaseFee()) * 100.0)), "");
                }
                if (Utils.isValidAmount(reversal.getTipFee())) {
                    txnTLV.put(String.valueOf(Math.round(Utils.getDoubleValue(reversal.getTipFee()) * 100.0)), "");
                }
                if (Utils.isValidAmount(reversal.getLocalTaxFee())) {
                    txnTLV.put(String.valueOf(Math.round(Utils.getDoubleValue(reversal.getLocalTaxFee()) * 100.0)), "");
                }
                if (Utils.isValidAmount(reversal.getStateTaxFee())) {
                    txnTLV.put(String.valueOf(Math.round(Utils.getDoubleValue(reversal.getStateTaxFee()) * 100.0)), "");
                }
            }

            // The currency field is always added in reversals, gift reversals included.
            txnTLV.put("840", "txn_currency");
            if (reversal.isGiftMode()) {

                SpinBuffer giftTLV = new SpinBuffer();
                String hostName = "", dummyHostNo = "", id = "";
                if (Utils.checkStringValue(reversal.getIss_id())) {
                    hostName = reversal.getIss_id();
                }
                if (Utils.checkStringValue(reversal.getIss_identifier()))
                    dummyHostNo = reversal.getIss_identifier();

                giftTLV.put(hostName, "");
                giftTLV.put(dummyHostNo, "iss_identifier");

                if (Utils.checkStringValue(reversal.getIss_mid())) {
                    id = reversal.getIss_mid();
                    giftTLV.put(id, "");
                }
                if (Utils.checkStringValue(reversal.getClerk_id()))
                    giftTLV.put(reversal.getClerk_id(), "clerk_id");

                if (Utils.checkStringValue(reversal.getClerk_key()))
                    giftTLV.put(reversal.getClerk_key(), "clerk_key");

                // Issuer username and password are sent only when the issuer id equals "0003".
                if (hostName.equalsIgnoreCase("0003")) {
                    if (Utils.checkStringValue(reversal.getIss_username()))
                        giftTLV.put(reversal.getIss_username(), "iss_username");

                    if (Utils.checkStringValue(reversal.getIss_userpwd()))
                        giftTLV.put(reversal.getIss_userpwd(), "iss_userpwd");
                }
                if (Utils.checkStringValue(reversal.getIss_location()))
                    giftTLV.put(reversal.getIss_location(), "iss_location");
                rspTLV.put(giftTLV, "gift");
            }

            rspTLV.put(txnTLV, "amount");

            SpinBuffer readerTLV = new SpinBuffer();
            // The RRN goes on the top level for codes 2, 5 and 6, matching BLFrameReqTxn.
            if (reversal.txnCode == 2 || reversal.txnCode == 5 || reversal.txnCode == 6) {
                rspTLV.put(reversal.rrnCode, "");
            }

            rspTLV.put(reversal.getProfileId(), "profileId");

            // entry_mode is sent only when the stored mode is non-blank; a non-numeric value
            // throws and is rethrown.
            if (Utils.checkStringValue(reversal.getTransactionMode()))
                readerTLV.putInt(Integer.parseInt(reversal.getTransactionMode()), "entry_mode");

            rspTLV.put(readerTLV, "card");

        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
            throw new IllegalStateException(ex);
        }

        return rspTLV;
    }

    /**
     * Frames a settlement request from the txn code, device name, trace number, batch, TPN, device
     * serial and current datetime. Exceptions are logged and the partial buffer is returned.
     */
    public static SpinBuffer BLFrameSettlementTxn(Context context, int traceNo, String batchNumber, DeviceDetails deviceDetails, DeviceProfile parameters) {
        SpinBuffer rspTLV = new SpinBuffer();
        try {
            String mModelName = deviceDetails.deviceModelName;
            // WizarPOS models are sent as "WIZAR" and Kozen models get a fixed replacement; other
            // model names pass through unchanged.
            if (Utils.checkStringValue(mModelName)) {
                if (Utils.isWizorPOSModel(mModelName))
                    mModelName = "WIZAR";
                else if (Utils.isKozenPOSModel(mModelName))
                    mModelName = "";
            }

            rspTLV.putInt(BaseActivity.getTxnCode(), "");


            rspTLV.put(mModelName, "Devicename");
            // The trace is traceNo + 1 but, unlike BLFrameReqTxn, it is not stored back, so
            // persisting it is left to the caller.
            int mTraceNo = traceNo + 1;
            rspTLV.putInt(mTraceNo, "traceno");
            // The batch is sent as the caller's string, not parsed to an int as in the other
            // requests.
            rspTLV.put(batchNumber, "batchno");
            if (Utils.checkStringValue(AmountManager.getInstance().getTpn(context, parameters)))
                rspTLV.put(AmountManager.getInstance().getTpn(context, parameters), "");
            rspTLV.put(deviceDetails.getDeviceSerialNum(), "device_no");
            String mDate = Utils.getCurrentDate();
            String mTime = Utils.getCurrentTime();
            // Date and time are joined, then dashes and colons are removed to give the compact
            // datetime.
            mDate = mDate + mTime;
            mDate = mDate.replace("-", "");
            mDate = mDate.replace(":", "");

            rspTLV.put(mDate, "datetime");

        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }

        return rspTLV;
    }

    /**
     * Frames a status check for the last transaction, using txn code 13 and values saved in
     * preferences. The last type and trace default to 1, and the datetime defaults to empty.
     * device_no comes from the model through Utils rather than from DeviceDetails.
     */
    public static SpinBuffer BLFrameStatusCheckTxn(Context context, CommonAppPreference appPreference, DeviceProfile parameters) {
        SpinBuffer rspTLV = new SpinBuffer();
        try {
            int txnCode = 13;
            rspTLV.putInt(txnCode, "");

            int lastTxnType = appPreference.getInt("lastTxnType", 1);
            rspTLV.putInt(lastTxnType, "");

            int mLastTraceNo = appPreference.getInt("lastTxnTraceNo", 1);
            rspTLV.putInt(mLastTraceNo, "traceno");
            if (Utils.checkStringValue(AmountManager.getInstance().getTpn(context, parameters)))
                rspTLV.put(AmountManager.getInstance().getTpn(context, parameters), "");

            String modelName = Utils.getDeviceSerialNumber(Utils.getModel());
            rspTLV.put(modelName, "device_no");

            String lastTxnDateTime = appPreference.getString("lastTxnDateTime", "");
            // Removes dashes, colons and spaces so the saved datetime has the same compact form
            // the other requests send.
            lastTxnDateTime = lastTxnDateTime.replace("-", "");
            lastTxnDateTime = lastTxnDateTime.replace(":", "");
            lastTxnDateTime = lastTxnDateTime.replace(" ", "");

            rspTLV.put(lastTxnDateTime, "datetime");

        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }

        return rspTLV;
    }


    /**
     * Builds the receipt as JSON-like text by concatenation, parses it into a SpinBuffer and
     * returns that buffer's string form; if parsing fails, the result is an empty string. A
     * missing BaseActivity date or time is first filled with the current value, which stays in
     * BaseActivity for later readers.
     */
    public static String BLFrameTxn(String amount, DAO dao, int batchNoInDb) {
        SpinBuffer tlvObj = null;
        if (!Utils.checkStringValue(BaseActivity.getCurrentDate())) {
            BaseActivity.setCurrentDate(Utils.getCurrentDate());
        }
        if (!Utils.checkStringValue(BaseActivity.getCurrentTime())) {
            BaseActivity.setCurrentTime(Utils.getCurrentTime());
        }
        String printBuffer = "", amnt = "", ucl = "";

        amnt = Utils.getStringFormate(amount);

        String mModelName;
        if (Utils.isWizorPOSModel(Utils.getModel()))
            mModelName = Utils.getStringFormate("WIZAR");
        else
            mModelName = Utils.getStringFormate("");

        // The receipt datetime is date plus time with separators removed.
        ucl = BaseActivity.getCurrentDate() + BaseActivity.getCurrentTime();

        ucl = ucl.replace("-", "");
        ucl = ucl.replace(":", "");
        ucl = ucl.trim();
        ucl = Utils.getStringFormate(ucl);

        String cardLable = Utils.getStringFormate(BaseActivity.getCardType());
        String maskPan = Utils.getStringFormate(BaseActivity.getCardMaskPan());
        String expDate = Utils.getStringFormate(BaseActivity.getCardExpiryDate());
        String getTaxMode = Utils.getStringFormate(BaseActivity.getTaxMode());
        String appCode = Utils.getStringFormate(BaseActivity.getAppCode());

        String rspcode = Utils.getStringFormate(BaseActivity.getRSPCode());
        String rrnCode = Utils.getStringFormate(BaseActivity.getRRNCode());
        String title = Utils.getStringFormate(BaseActivity.getTransactionTitle());
        String id = Utils.getStringFormate(BaseActivity.getTransactionID());
        String invoiceNo = Utils.getInvoice(batchNoInDb);
        String batch = Utils.getBatch(batchNoInDb);
        String signaturePath = Utils.getStringFormate(BaseActivity.getSignatureBitmapName());
        String signLine = Utils.getStringFormate(BaseActivity.getSignatureLine());
        // Pin mode defaults to 0 when unset. A non-numeric value throws here because this part of
        // the method has no surrounding catch.
        int pinMode = Utils.checkStringValue(BaseActivity.getPinMode()) ? Integer.parseInt(BaseActivity.getPinMode()) : 0;
        String hName = Utils.getStringFormate(BaseActivity.gethName());

        // Each value is appended right after its label, so the argument order in these calls is
        // the field order of the built text.
        StringBuilder builder = SoftPosHelpers.newBuilder("{\n        \"logo\": [{\n                        \"path\": \"logo.bmp\"\n                }],\n        \"header\":       [{\n                        \"data\": \"Sample Payments\"\n                }, {\n                        \"data\": \"100 Example Avenue\"\n                }],\n        \"datetime\":   ",
                ucl, ",\n        \"label\":       ", cardLable, ",\n        \"maskpan\":      ");
        SoftPosHelpers.appendAll(builder, maskPan, ",\n        \"expdate\":      ", expDate,
                ",\n        \"appMode\":      1,\n        \"mode\": 1,\n        \"amt\":   ");
        SoftPosHelpers.appendAll(builder, amnt, "", getTaxMode, ",\n        \"appCode\":      ");
        SoftPosHelpers.appendAll(builder, appCode, ",\n        \"rspcode\":      ", rspcode, "");
        SoftPosHelpers.appendAll(builder, rrnCode, "", id, ",\n        \"title\":       ");
        SoftPosHelpers.appendAll(builder, title, ",\n        \"invoice\":      ", invoiceNo, ",\n        \"batch\":        ");
        SoftPosHelpers.appendAll(builder, batch,
                ",\n        \"claimer\":      [\"Cardholder acknowledges receipt of goods and obligations set forth by the cardholder's agreement with issuer.\", 32],\n        \"signaturepath\":     ",
                signaturePath, ",\n        \"signLine\":     ");
        printBuffer = builder.append(signLine).append(",\n        \"pin\":  ").append(pinMode)
                .append(",\n        \"hName\":        ").append(hName).append(",\n        \"Devicename\":   ")
                .append(mModelName).append(",\n        \"printCopy\":    1\n}").toString();


        // Parsing through SpinBuffer checks the built text; on failure callers receive an empty
        // string rather than an exception.
        try {
            tlvObj = new SpinBuffer(printBuffer);
            printBuffer = tlvObj.toString().replaceAll("", "");
        } catch (Exception ex) {
            printBuffer = "";
        }
        return printBuffer;
    }

    /**
     * Returns 7680000 for WizarPOS devices and 18000000 for all others. The model check uses
     * BaseActivity's model info, while the log line uses Utils.getModel().
     */
    public static long getSec() {
        long time;
        if (Utils.isWizorPOSModel(BaseActivity.getDeviceModelInfo())) {
            Utils.logPrint('E', "Utils.getDeviceModelShortName" + Utils.getDeviceModelShortName(Utils.getModel()));
            time = 7680000;
        } else {
            time = 18000000;
        }
        return time;
    }

    /**
     * Returns the part of the track before the separator, trimmed; this is the PAN in swipe mode
     * "1". A blank track gives an empty string.
     */
    public static String BLGetPan(String track) {
        String PAN = "";
        String data[];
        if (Utils.checkStringValue(track)) {
            if (Constants.SWIPE_MODE.equalsIgnoreCase("1")) {
                data = track.split("=");
            } else {
                data = track.split("");
            }
            PAN = data[0].replace("", "").trim().replace("", "").trim();
        }

        return PAN;
    }

    /**
     * Same service-code test as BLChkPinSupport, but the result is returned as 1 or 0 and logged.
     * At least seven characters must follow '='.
     */
    public static int getPinBlock(String track) {
        int Status;
        String data[] = track.split("=");
        String Data = data[1];
        String code[] = Data.split("");
        String servicecode = code[6];
        Utils.logPrint('E', "BLTransaction service code track2 length::"+track.length());
        Utils.logPrint('E', "BLTransaction service code::"+servicecode);
        if (servicecode.equalsIgnoreCase("0")|| servicecode.equalsIgnoreCase("5")|| servicecode.equalsIgnoreCase("6")||servicecode.equalsIgnoreCase("7")) {
            Status = 1;
        } else {
            Status = 0;
        }
        return Status;
    }

    /**
     * Reads the cardholder name from a track 1 string as the field between the first and second
     * '^', with '/' removed; e.g. ...^LAST/FIRST^... becomes "LASTFIRST". Returns empty when the
     * track is blank or contains no '^'.
     */
    public static String BLGetHName(String track) {
        String hName="";
        String data[];
        if (Utils.checkStringValue(track)) {
            Utils.logPrint('I', "BLTransaction BLGetHName Track1 length : " + track.length());
            // The caret is escaped because split takes a regex, where ^ would otherwise be an
            // anchor.
            data = track.split("\\^");
            if(data.length>1){
                hName=data[1].replace("/", "").trim();
            }
        }
        return hName;
    }

}
