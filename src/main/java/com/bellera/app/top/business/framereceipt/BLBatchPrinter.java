/*
 * Builds structured print payloads for batch reports. It covers flat detail listings, filtered
 * listings, grouped detail and summary listings, flat summaries, per-profile cash and
 * alternate-payment listings, and the totals blocks that close them. Each public wrapper calls one
 * receipt builder and, when that builder returns a non-empty SpinBuffer, appends it to a
 * DailyStatus list stored under the summary_report or detail_report key. Each receipt builder
 * writes a common set of header fields, then per-transaction rows under "list" or per-group
 * buffers under "group", then a "Total" list from one of the private total helpers. All methods
 * are static and share no mutable state; the only extra input is the trueCashDiscount preference
 * read by the total helpers. Each public method catches JSONException, logs the stack trace and
 * returns null.
 */
package com.bellera.app.top.business.framereceipt;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

import android.content.Context;
import android.text.TextUtils;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.business.BLFrameJsonTxnPrint;
import com.bellera.app.top.business.models.FilterData;
import com.bellera.app.top.business.models.batch_report.RPBatchData;
import com.bellera.app.top.business.models.batch_report.RPBatchDetails;
import com.bellera.app.top.business.models.batch_report.RPBatchSummaryData;
import com.bellera.app.top.business.models.batch_report.grouping.GRPDetailsData;
import com.bellera.app.top.business.models.batch_report.grouping.GRPSummaryData;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.business.models.open_batch.BatchOthersData;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.open_batch.BatchSummaryData;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.reports.ReportsList;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.reports.fragments.TippedReportFragment;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Stateless utility class: every member is static. The only shared values are the two payload keys
 * below, so the builders can be called in any order and from any caller without setup.
 */
public class BLBatchPrinter {

    /**
     * Key under which frameSummaryGroupReport, frameSummaryReport and frameBatchSummaryForProfiles
     * store their receipt list. Changing the string changes the top-level key of every summary
     * payload.
     */
    private static final String SUMMARY_TITLE = "summary_report";
    /**
     * Key under which every detail-type wrapper stores its receipt list, including the filter,
     * per-profile and grouped variants and BLFrameBatchFilterDetailsReceipt, which wraps itself.
     */
    private static final String DETAIL_TITLE = "detail_report";

    /**
     * Wraps frameDetailsGroupReportReceipt in a one-element list under DETAIL_TITLE. That builder
     * catches its own JSON failure and returns null, so the null check here is what keeps a failed
     * receipt out of the list. On failure the outer buffer still comes back, holding an empty
     * list, so callers see a non-null payload unless the put on this level throws.
     */
    public static SpinBuffer frameDetailsGroupReport(String batchNo, BatchData data,
                                                     Receipt receipt, Context context) {
        try {
            SpinBuffer responseBuffer = new SpinBuffer();
            DailyStatus txnResponseData = new DailyStatus();

            SpinBuffer txnResponseBuffer = frameDetailsGroupReportReceipt(batchNo, data, receipt, context);
            if (txnResponseBuffer != null && txnResponseBuffer.entries.size() > 0)
                txnResponseData.add(txnResponseBuffer);

            responseBuffer.put(txnResponseData, DETAIL_TITLE);
            return responseBuffer;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Same shape as frameDetailsGroupReport, but it delegates to frameSummaryGroupReportReceipt
     * and keys the list by SUMMARY_TITLE. A null or empty receipt still yields a payload
     * containing an empty list, not null.
     */
    public static SpinBuffer frameSummaryGroupReport(String batchNo, BatchData data,
                                                     Receipt receipt, Context context) {
        try {
            SpinBuffer responseBuffer = new SpinBuffer();
            DailyStatus txnResponseData = new DailyStatus();

            SpinBuffer txnResponseBuffer = frameSummaryGroupReportReceipt(batchNo, data, receipt, context);
            if (txnResponseBuffer != null && txnResponseBuffer.entries.size() > 0)
                txnResponseData.add(txnResponseBuffer);

            responseBuffer.put(txnResponseData, SUMMARY_TITLE);
            return responseBuffer;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Wraps BLFrameGroupReportReceipt for RPBatchData. That builder writes its header fields
     * before it looks at the groups, so its result has entries whenever it does not fail. The list
     * under DETAIL_TITLE therefore holds exactly one receipt on success and none on failure.
     */
    public static SpinBuffer frameGroupReport(String batchNo, RPBatchData data,
                                              Receipt receipt, Context context, DeviceProfile profile) {
        try {
            SpinBuffer responseBuffer = new SpinBuffer();
            DailyStatus txnResponseData = new DailyStatus();

            SpinBuffer txnResponseBuffer = BLFrameGroupReportReceipt(batchNo, data, receipt, context, profile);
            if (txnResponseBuffer != null && txnResponseBuffer.entries.size() > 0)
                txnResponseData.add(txnResponseBuffer);

            responseBuffer.put(txnResponseData, DETAIL_TITLE);
            return responseBuffer;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Filtered counterpart of frameGroupReport. Unlike the other wrappers, it returns null both
     * when the receipt is null and when it has no entries. A null result here can therefore mean
     * either a JSON failure or nothing to print.
     */
    public static SpinBuffer frameGroupFilterReport(String batchNo, RPBatchData data,
                                                    Receipt receipt, Context context, DeviceProfile profile) {
        try {
            SpinBuffer responseBuffer = new SpinBuffer();
            DailyStatus txnResponseData = new DailyStatus();

            SpinBuffer txnResponseBuffer = BLFrameGroupFilterReportReceipt(batchNo, data, receipt, context, profile);
            // The put and return sit inside the check, so an empty list is never stored under
            // DETAIL_TITLE by this wrapper.
            if (txnResponseBuffer != null && txnResponseBuffer.entries.size() > 0) {
                txnResponseData.add(txnResponseBuffer);
                responseBuffer.put(txnResponseData, DETAIL_TITLE);
                return responseBuffer;
            }
            return null;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Builds one flat detail receipt from a BatchData: one row per batch_details entry, then the
     * header fields, then a Total block. When batch_details is empty, no key at all is written and
     * an empty buffer is returned, which every wrapper treats as nothing to print. batchNo must
     * parse as an int; a non-numeric value throws NumberFormatException, which is not caught here
     * because only JSONException is handled.
     */
    public static SpinBuffer BLFrameBatchDetailsReceipt(String batchNo, BatchData data,
                                                        Receipt receipt, Context context) {
        try {
            // The current date and time are joined with a space. The next line then removes every
            // '-', ':' and space, so the datetime field is one unbroken run of characters. Any
            // other separator that Utils might return would remain in the string.
            String dateTime = Utils.getCurrentDate() + " " + Utils.getCurrentTime();
            dateTime = dateTime.replace("-", "").replace(":", "").replace(" ", "").trim();
            // The flat builders take tpn from the device, whereas the RPBatchData group builders
            // ask AmountManager with a DeviceProfile. Both paths write the result under the same
            // "tpn" key.
            String tpn = BaseActivity.getDeviceTPNNumber();
            int batchno = Integer.parseInt(batchNo);

            SpinBuffer responseBuff = new SpinBuffer();

            // Fill Items Section
            ArrayList<BatchDetailsData> batch_details = new ArrayList<>(data.getBatch_details());
            // The new ArrayList just above is a copy of data's detail list, so the loop below
            // iterates that copy. Each entry is logged as it is read.
            Utils.logPrint('E', "batchDetailArrayList-" + batch_details.toString());
            if (batch_details.size() > 0) {
                DailyStatus txnDtlArray = new DailyStatus();

                for (int i = 0; i < batch_details.size(); i++) {
                    BatchDetailsData batchDetail = batch_details.get(i);
                    Utils.logPrint('E', "batchDetail-" + batchDetail.toString());
                    SpinBuffer txn = new SpinBuffer();
                    DailyStatus trnDtlObj = new DailyStatus();
                    // The invoice falls back to "1" when the invoice string fails
                    // checkStringValue. The chosen string is then parsed with Integer.parseInt, so
                    // a non-numeric invoice throws NumberFormatException and aborts the whole
                    // receipt, not just the row.
                    String invoiceVal = "1";
                    if (Utils.checkStringValue(batchDetail.getInvoiceNumber())) {
                        invoiceVal = batchDetail.getInvoiceNumber();
                    }
                    trnDtlObj.addInt(Integer.parseInt(invoiceVal));
                    // The account is written through getCardMaskPAN and the card through
                    // getCardTypeForPrinter, making these the second and third columns of every
                    // row.
                    trnDtlObj.add(Utils.getCardMaskPAN(batchDetail.getAccount()));
                    trnDtlObj.add(Utils.getCardTypeForPrinter(batchDetail.getCard()));
                    double tipAmount = batchDetail.getTipAmount();
                    String tipAmtStr = Utils.formatAmountForPrinter(String.valueOf(tipAmount));
                    // For every type except PREAUTH (matched case-insensitively), the amount
                    // column shows the amount with the tip removed, and the tip column shows the
                    // tip. For example, amount 25.0 and tip 5.0 give String.valueOf(20.0) = "20.0"
                    // and "5.0", both then passed through formatAmountForPrinter. getType() must
                    // be non-null for this comparison.
                    if (!batchDetail.getType().equalsIgnoreCase("PREAUTH")) {
                        double amountExcTip = batchDetail.getAmount() - tipAmount;
                        String amount = Utils.formatAmountForPrinter(String.valueOf(amountExcTip));
                        trnDtlObj.add(amount);
                        trnDtlObj.add(tipAmtStr);
                        // A constant "000" fills the sixth column of every detail row in this
                        // file, so all row builders produce the same column count.
                        trnDtlObj.add("000");
                        Utils.logPrint('E', "batchDetail--1-" + batchDetail.getType());
                        // In this flat builder the debit/credit marker is derived from the
                        // transaction type. The RPBatchData group builders instead derive it from
                        // the signed amount value.
                        trnDtlObj.add(Utils.checkDebitOrCreditForReports(batchDetail.getType()));
                    } else {
                        // PREAUTH rows print the base amount in place of amount minus tip, and a
                        // literal "0.00" in the tip column. Any tip stored on such a row never
                        // reaches the printout.
                        String amount = Utils.formatAmountForPrinter(String.valueOf(batchDetail.getBaseAmount()));
                        trnDtlObj.add(amount);
                        trnDtlObj.add("0.00");
                        trnDtlObj.add("000");
                        Utils.logPrint('E', "batchDetail--2-" + batchDetail.getType());
                        trnDtlObj.add(Utils.checkDebitOrCreditForReports(batchDetail.getType()));
                    }
                    // The type prefix is the last of eight columns: invoice, masked account, card
                    // type, amount, tip, "000", marker, prefix. Keeping this order identical
                    // across builders matters, because all of them emit rows under the same "txn"
                    // key.
                    trnDtlObj.add(Utils.getTransactionTitlePrefix(batchDetail.getType()));
                    // Each row is wrapped in its own SpinBuffer under "txn" before it is appended
                    // to the list.
                    txn.put(trnDtlObj, "txn");
                    txnDtlArray.add(txn);
                }
                // Always true once the loop has run, since every detail adds exactly one row. The
                // header keys below are therefore written only when batch_details is non-empty.
                if (txnDtlArray.items.size() > 0) {

                    String profile_name = data.getProfile_name();
                    DailyStatus printJsonArr = new DailyStatus();
                    // The title list starts with the detail title for an empty type string. When a
                    // profile name is present, it is followed by that name trimmed, upper-cased
                    // and parenthesised; for example, " shop a " becomes "(SHOP A)".
                    printJsonArr.add(ReportsList.getDetailTitleBasedOnType(""));
                    if (Utils.checkStringValue(profile_name)) {
                        profile_name = "(" + profile_name.trim().toUpperCase() + ")";
                        printJsonArr.add(profile_name);
                    }

                    responseBuff.put(BLFrameJsonTxnPrint.getHeaderArr(receipt), "header");
                    responseBuff.put(dateTime, "datetime");
                    responseBuff.putInt(batchno, "batchno");
                    responseBuff.put(tpn, "tpn");
                    responseBuff.put(printJsonArr, "title");
                    // Records comes from data.getTransaction_no(), not from the row count. The
                    // printed number can therefore differ from the number of rows in "list".
                    responseBuff.put(String.valueOf(data.getTransaction_no()), "Records");
                    // txn_type and exponent are written as the fixed values 1 and 2 by every
                    // receipt builder in this file.
                    responseBuff.putInt(1, "txn_type");
                    responseBuff.putInt(2, "exponent");
                    // term_id and mid are written only when processor data exists and the value
                    // passes checkStringValue. Otherwise the key is absent, not set to an empty
                    // string.
                    if (data.getProcessorData() != null && Utils.checkStringValue(data.getProcessorData().getTermId()))
                        responseBuff.put(data.getProcessorData().getTermId(), "term_id");

                    if (data.getProcessorData() != null && Utils.checkStringValue(data.getProcessorData().getMid()))
                        responseBuff.put(data.getProcessorData().getMid(), "mid");

                    responseBuff.put(txnDtlArray, "list");
                }
                // The Total block is built from the batch-level fields of data, not by summing the
                // rows, and is written whenever batch_details is non-empty.
                responseBuff.put(getTotalBatchJsonArray(data, context), "Total");
            }
            return responseBuff;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Builds a detail receipt from an already-filtered row list. The rows, title and Records count
     * come from batch_details_filter, while the Total block comes from
     * getTotalBatchJsonArray(batchData), so the totals cover the whole batch. Unlike
     * BLFrameBatchDetailsReceipt, it wraps its own result under DETAIL_TITLE and returns the final
     * payload. A null or empty filter list yields a payload with an empty list, not null.
     */
    public static SpinBuffer BLFrameBatchFilterDetailsReceipt(ArrayList<BatchDetailsData> batch_details_filter,
                                                              String batchNo, FilterData filterData, BatchData batchData,
                                                              Receipt receipt, Context context) {
        try {
            String dateTime = Utils.getCurrentDate() + " " + Utils.getCurrentTime();
            dateTime = dateTime.replace("-", "").replace(":", "").replace(" ", "").trim();
            String tpn = BaseActivity.getDeviceTPNNumber();
            int batchno = Integer.parseInt(batchNo);

            SpinBuffer responseBuff = new SpinBuffer();
            DailyStatus txnResponseData = new DailyStatus();
            SpinBuffer responseBuffer = new SpinBuffer();

            // Fill Items Section
            if (batch_details_filter != null && batch_details_filter.size() > 0) {
                // Reached only for a non-null, non-empty filter list. Otherwise the method skips
                // straight to wrapping an empty txnResponseData.
                DailyStatus txnDtlArray = new DailyStatus();

                // Rows are built with the same eight columns and the same PREAUTH rule as in
                // BLFrameBatchDetailsReceipt, without the per-row logging.
                for (int i = 0; i < batch_details_filter.size(); i++) {
                    BatchDetailsData batchDetail = batch_details_filter.get(i);
                    SpinBuffer txn = new SpinBuffer();
                    DailyStatus trnDtlObj = new DailyStatus();
                    String invoiceVal = "1";
                    if (Utils.checkStringValue(batchDetail.getInvoiceNumber())) {
                        invoiceVal = batchDetail.getInvoiceNumber();
                    }
                    trnDtlObj.addInt(Integer.parseInt(invoiceVal));
                    trnDtlObj.add(Utils.getCardMaskPAN(batchDetail.getAccount()));
                    trnDtlObj.add(Utils.getCardTypeForPrinter(batchDetail.getCard()));
                    double tipAmount = batchDetail.getTipAmount();
                    String tipAmtStr = Utils.formatAmountForPrinter(String.valueOf(tipAmount));
                    if (!batchDetail.getType().equalsIgnoreCase("PREAUTH")) {
                        double amountExcTip = batchDetail.getAmount() - tipAmount;
                        String amount = Utils.formatAmountForPrinter(String.valueOf(amountExcTip));
                        trnDtlObj.add(amount);
                        trnDtlObj.add(tipAmtStr);
                        trnDtlObj.add("000");
                        trnDtlObj.add(Utils.checkDebitOrCreditForReports(batchDetail.getType()));
                    } else {
                        String amount = Utils.formatAmountForPrinter(String.valueOf(batchDetail.getBaseAmount()));
                        trnDtlObj.add(amount);
                        trnDtlObj.add("0.00");
                        trnDtlObj.add("000");
                        trnDtlObj.add(Utils.checkDebitOrCreditForReports(batchDetail.getType()));
                    }
                    trnDtlObj.add(Utils.getTransactionTitlePrefix(batchDetail.getType()));
                    txn.put(trnDtlObj, "txn");
                    txnDtlArray.add(txn);
                }
                if (txnDtlArray.items.size() > 0) {

                    DailyStatus printJsonArr = new DailyStatus();
                    // The title comes from the first matching branch, in this order: untipped,
                    // tipped, any card or transaction-type selection, then a tag label that passes
                    // checkStringValue. If no branch matches, the title list stays empty. A null
                    // filterData gives the generic "Filtered Transactions" title instead.
                    if (filterData != null) {
                        boolean unTippedSelected = filterData.isUnTippedSelected();
                        boolean tippedSelected = filterData.isTippedSelected();
                        ArrayList<String> cardList = filterData.getCardList();
                        ArrayList<String> txnList = filterData.getTxnList();
                        String cardId = filterData.getTagLabel();
                        // Untipped wins over tipped when both flags are set. In either case, a tag
                        // label is appended upper-cased in parentheses, for example "vip" becomes
                        // "(VIP)".
                        if (unTippedSelected) {
                            printJsonArr.add("UnTipped Transactions");
                            if (Utils.checkStringValue(cardId)) {
                                cardId = "(" + cardId.toUpperCase() + ")";
                                printJsonArr.add(cardId);
                            }

                        } else if (tippedSelected) {
                            printJsonArr.add("Tipped Transactions");
                            if (Utils.checkStringValue(cardId)) {
                                cardId = "(" + cardId.toUpperCase() + ")";
                                printJsonArr.add(cardId);
                            }

                        } else if (cardList.size() > 0 || txnList.size() > 0) {
                            printJsonArr.add("Card Transactions");
                            String txnName = TextUtils.join(",", txnList).trim();
                            String cardName = TextUtils.join(",", cardList).trim();
                            if (Utils.checkStringValue(cardName)) {
                                // The card names are framed in asterisks only when the joined
                                // string passes checkStringValue; otherwise the part collapses to
                                // an empty string, so it leaves no stray asterisks.
                                cardName = "*" + cardName + "*";
                            } else {
                                cardName = "";
                            }
                            cardId = cardId.toUpperCase();
                            if (Utils.checkStringValue(cardId)) {
                                cardId = "*" + cardId + "*";
                            } else {
                                cardId = "";
                            }
                            printJsonArr.add("(" + txnName + cardName + cardId + ")");

                        } else if (Utils.checkStringValue(cardId)) {
                            printJsonArr.add("TAG Transactions");
                            if (Utils.checkStringValue(cardId)) {
                                cardId = "(" + cardId.toUpperCase() + ")";
                                printJsonArr.add(cardId);
                            }

                        }
                    } else {
                        printJsonArr.add("Filtered Transactions");
                    }

                    // The filtered receipt writes no term_id or mid, even when batchData carries
                    // processor data.
                    responseBuff.put(BLFrameJsonTxnPrint.getHeaderArr(receipt), "header");
                    responseBuff.put(dateTime, "datetime");
                    responseBuff.putInt(batchno, "batchno");
                    responseBuff.put(tpn, "tpn");
                    responseBuff.put(printJsonArr, "title");
                    // Records is the filtered row count. For example, 3 matching rows print "3"
                    // even when the whole batch holds 40 transactions.
                    responseBuff.put(String.valueOf(batch_details_filter.size()), "Records");
                    responseBuff.putInt(1, "txn_type");
                    responseBuff.putInt(2, "exponent");
                    responseBuff.put(txnDtlArray, "list");
                }
                // Totals cover the unfiltered batchData, so they can exceed the sum of the rows
                // shown above.
                responseBuff.put(getTotalBatchJsonArray(batchData, context), "Total");
                // Always true at this point, because "Total" was just put. The receipt is
                // therefore always added whenever the filter list had rows.
                if (responseBuff.entries.size() > 0)
                    txnResponseData.add(responseBuff);
            }
            responseBuffer.put(txnResponseData, DETAIL_TITLE);
            return responseBuffer;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Wraps BLFrameBatchDetailsReceipt under DETAIL_TITLE. An empty batch gives an empty buffer
     * from the builder, which leaves the list empty but still returns a payload.
     */
    public static SpinBuffer frameBatchDetails(String batchNo, BatchData data,
                                               Receipt receipt, Context context) {
        try {
            SpinBuffer responseBuffer = new SpinBuffer();
            DailyStatus txnResponseData = new DailyStatus();

            SpinBuffer txnResponseBuffer = BLFrameBatchDetailsReceipt(batchNo, data, receipt, context);
            if (txnResponseBuffer != null && txnResponseBuffer.entries.size() > 0)
                txnResponseData.add(txnResponseBuffer);

            responseBuffer.put(txnResponseData, DETAIL_TITLE);
            return responseBuffer;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Selects receipts by isType, compared case-insensitively: "DETAILS_CASH_ALTER_PRINT" gives
     * every profile's detail receipt, then cash, then alternate payments; "CASH_PRINT" gives only
     * cash; "ALTER_PAYMENT_PRINT" gives only alternate payments. Any other value adds nothing.
     * Whenever the list ends up empty, the method returns null rather than an empty payload.
     * isType must be non-null.
     */
    public static SpinBuffer frameBatchDetailsForProfiles(String batchNo, BatchProfiles data, String isType,
                                                          Receipt receipt, Context context) {
        try {
            SpinBuffer responseBuffer = new SpinBuffer();
            DailyStatus txnResponseData = new DailyStatus();

            if (isType.equalsIgnoreCase("DETAILS_CASH_ALTER_PRINT")) {
                ArrayList<BatchData> batch_details = new ArrayList<>(data.getBatch_profiles());
                for (int k = 0; k < batch_details.size(); k++) {
                    BatchData innerBatchData = batch_details.get(k);
                    // Each profile with detail rows becomes its own receipt, in profile order.
                    // Profiles without rows return an empty buffer and are skipped, so the list
                    // can be shorter than the profile list.
                    SpinBuffer txnResponseBuffer = BLFrameBatchDetailsReceipt(batchNo, innerBatchData,
                            receipt, context);
                    if (txnResponseBuffer != null && txnResponseBuffer.entries.size() > 0)
                        txnResponseData.add(txnResponseBuffer);
                }
                // Cash and alternate-payment receipts come from the parent BatchProfiles, not from
                // any single profile. Each is added once, after all profile receipts.
                SpinBuffer cashPayments = BLFrameCashPaymentReceipt(batchNo, data, receipt);
                if (cashPayments != null && cashPayments.entries.size() > 0)
                    txnResponseData.add(cashPayments);

                SpinBuffer alterPayments = BLFrameBatchAlterPaymentReceipt(batchNo, data, receipt);
                if (alterPayments != null && alterPayments.entries.size() > 0)
                    txnResponseData.add(alterPayments);

            } else if (isType.equalsIgnoreCase("CASH_PRINT")) {
                SpinBuffer cashPayments = BLFrameCashPaymentReceipt(batchNo, data, receipt);
                if (cashPayments != null && cashPayments.entries.size() > 0)
                    txnResponseData.add(cashPayments);

            } else if (isType.equalsIgnoreCase("ALTER_PAYMENT_PRINT")) {
                SpinBuffer alterPayments = BLFrameBatchAlterPaymentReceipt(batchNo, data, receipt);
                if (alterPayments != null && alterPayments.entries.size() > 0)
                    txnResponseData.add(alterPayments);
            }
            // Returning null here lets callers tell "nothing to print" apart from a payload, which
            // the single-receipt wrappers do not do.
            if (txnResponseData.items.size() > 0) {
                responseBuffer.put(txnResponseData, DETAIL_TITLE);
                return responseBuffer;
            }
            return null;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Lists alternate payments from data.getAlter_payments(): one row per entry, numbered from 1
     * instead of by invoice, with no card number. Each row holds the sequence number, "****** NA
     * ", the type, the total amount, "000", "000", the marker and the prefix. An empty entry list
     * returns an empty buffer, which the caller skips.
     */
    public static SpinBuffer BLFrameBatchAlterPaymentReceipt(String batchNo, BatchProfiles data,
                                                             Receipt receipt) {
        try {
            ArrayList<BatchOthersData> summary = new ArrayList<>(data.getAlter_payments().getData());
            String dateTime = Utils.getCurrentDate() + " " + Utils.getCurrentTime();
            dateTime = dateTime.replace("-", "").replace(":", "").replace(" ", "").trim();
            String tpn = BaseActivity.getDeviceTPNNumber();
            int batchno = Integer.parseInt(batchNo);
            SpinBuffer responseBuff = new SpinBuffer();

            if (summary.size() > 0) {
                DailyStatus txnsArray = new DailyStatus();

                for (int i = 0; i < summary.size(); i++) {
                    BatchOthersData txn = summary.get(i);
                    String ipStr = "NA";
                    // Only the exact, case-sensitive type "WALLET" is replaced, and only when
                    // destType passes checkStringValue. For example, WALLET with destType X prints
                    // X, while "wallet" prints unchanged.
                    String typeStr = txn.getTransactionType();
                    if (typeStr.equals("WALLET")) {
                        if (Utils.checkStringValue(txn.getDestType())) {
                            typeStr = txn.getDestType();
                        }
                    }

                    // txCode defaults to "SL" when getTxName() returns null. An empty but non-null
                    // name is passed on unchanged to the marker and prefix lookups.
                    String txCode = "SL";
                    if (txn.getTxName() != null) {
                        txCode = txn.getTxName();
                    } else {
                        txCode = "SL";
                    }

                    SpinBuffer txns = new SpinBuffer();
                    DailyStatus txnRecord = new DailyStatus();
                    // Sequence numbers come from the loop index, so the third entry prints 3
                    // regardless of any invoice it may carry.
                    txnRecord.addInt(i + 1);
                    txnRecord.add("****** " + ipStr + " ");
                    txnRecord.add(typeStr);
                    txnRecord.add(Utils.formatAmountForPrinter(String.valueOf(txn.getTotalAmount())));
                    txnRecord.add("000");
                    txnRecord.add("000");
                    // Unlike the cash receipt, the marker here is looked up from txCode, so
                    // alternate payments can print as either debit or credit.
                    txnRecord.add(Utils.checkDebitOrCreditForReports(txCode));
                    txnRecord.add(Utils.getTransactionTitlePrefix(txCode));
                    txns.put(txnRecord, "txn");
                    txnsArray.add(txns);
                }

                if (txnsArray.items.size() > 0) {
                    DailyStatus totalObj = new DailyStatus();
                    totalObj.add("Alternate Payment Report");
                    responseBuff.put(BLFrameJsonTxnPrint.getHeaderArr(receipt), "header");
                    responseBuff.put(dateTime, "datetime");
                    responseBuff.putInt(batchno, "batchno");
                    responseBuff.put(tpn, "tpn");
                    responseBuff.put(totalObj, "title");
                    // Records comes from getAlter_txn_count(), not from the number of rows built.
                    responseBuff.put(data.getAlter_payments().getAlter_txn_count() + "", "Records");
                    responseBuff.putInt(1, "txn_type");
                    responseBuff.putInt(2, "exponent");
                    responseBuff.put(txnsArray, "list");
                    // The Total block is a single line from the supplied alternate-payment total,
                    // not a sum of the rows.
                    responseBuff.put(getAlterPaymentTotalArray(data.getAlter_payments().getAlter_payment_total()), "Total");
                }
            }
            return responseBuff;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Same layout and rules as BLFrameBatchAlterPaymentReceipt, but it reads the cash payment
     * section, its count and its total. The only row difference is a fixed marker.
     */
    public static SpinBuffer BLFrameCashPaymentReceipt(String batchNo, BatchProfiles data,
                                                       Receipt receipt) {
        try {
            ArrayList<BatchOthersData> summary = new ArrayList<>(data.getCash_payment().getData());
            String dateTime = Utils.getCurrentDate() + " " + Utils.getCurrentTime();
            dateTime = dateTime.replace("-", "").replace(":", "").replace(" ", "").trim();
            String tpn = BaseActivity.getDeviceTPNNumber();
            int batchno = Integer.parseInt(batchNo);
            SpinBuffer responseBuff = new SpinBuffer();

            if (summary.size() > 0) {
                DailyStatus txnsArray = new DailyStatus();

                for (int i = 0; i < summary.size(); i++) {
                    BatchOthersData txn = summary.get(i);
                    String ipStr = "NA";
                    String typeStr = txn.getTransactionType();
                    if (typeStr.equals("WALLET")) {
                        if (Utils.checkStringValue(txn.getDestType())) {
                            typeStr = txn.getDestType();
                        }
                    }

                    String txCode = "SL";
                    if (txn.getTxName() != null) {
                        txCode = txn.getTxName();
                    } else {
                        txCode = "SL";
                    }

                    SpinBuffer txns = new SpinBuffer();
                    DailyStatus txnRecord = new DailyStatus();
                    txnRecord.addInt(i + 1);
                    txnRecord.add("****** " + ipStr + " ");
                    txnRecord.add(typeStr);
                    txnRecord.add(Utils.formatAmountForPrinter(String.valueOf(txn.getTotalAmount())));
                    txnRecord.add("000");
                    txnRecord.add("000");
                    // The marker is always "C" for cash rows; txCode is still computed but only
                    // feeds the title prefix.
                    txnRecord.add("C");
                    txnRecord.add(Utils.getTransactionTitlePrefix(txCode));
                    txns.put(txnRecord, "txn");
                    txnsArray.add(txns);
                }

                if (txnsArray.items.size() > 0) {
                    DailyStatus totalObj = new DailyStatus();
                    totalObj.add("Cash Payment Report");
                    responseBuff.put(BLFrameJsonTxnPrint.getHeaderArr(receipt), "header");
                    responseBuff.put(dateTime, "datetime");
                    responseBuff.putInt(batchno, "batchno");
                    responseBuff.put(tpn, "tpn");
                    responseBuff.put(totalObj, "title");
                    responseBuff.put(data.getCash_payment().getCash_txn_count() + "", "Records");
                    responseBuff.putInt(1, "txn_type");
                    responseBuff.putInt(2, "exponent");
                    responseBuff.put(txnsArray, "list");
                    responseBuff.put(getAlterPaymentTotalArray(data.getCash_payment().getCash_payment_total()), "Total");
                }
            }
            return responseBuff;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Builds a grouped detail receipt from RPBatchData. Header fields come first, then one buffer
     * per batch_summary_group entry holding a grp_header, the rows under "list" and a grp_footer
     * of subtotal lines, then a Total block from getReportTotalJsonArray. Because the header is
     * written unconditionally, an empty group list still returns a non-empty buffer that has no
     * "group" or "Total" key.
     */
    public static SpinBuffer BLFrameGroupReportReceipt(String batchNo, RPBatchData data,
                                                       Receipt receipt, Context context, DeviceProfile profile) {
        try {
            String dateTime = Utils.getCurrentDate() + " " + Utils.getCurrentTime();
            dateTime = dateTime.replace("-", "").replace(":", "").replace(" ", "").trim();
            String tpn = AmountManager.getInstance().getTpn(context, profile);
            int batchno = Integer.parseInt(batchNo);

            SpinBuffer responseBuff = new SpinBuffer();
            ArrayList<RPBatchSummaryData> batch_details = new ArrayList<>(data.getBatch_summary_group());
            String profile_name = data.getProfile_name();
            DailyStatus printJsonArr = new DailyStatus();
            // The first title line depends on data.getTippedType(), so tipped and untipped reports
            // share this builder and differ only in their title.
            printJsonArr.add(ReportsList.getDetailTitleBasedOnType(data.getTippedType()));
            if (Utils.checkStringValue(profile_name)) {
                profile_name = "(" + profile_name.trim().toUpperCase() + ")";
                printJsonArr.add(profile_name);
            }
            responseBuff.put(BLFrameJsonTxnPrint.getHeaderArr(receipt), "header");
            responseBuff.put(dateTime, "datetime");
            responseBuff.putInt(batchno, "batchno");
            responseBuff.put(tpn, "tpn");
            responseBuff.put(printJsonArr, "title");
            responseBuff.put(String.valueOf(data.getTransaction_no()), "Records");
            responseBuff.putInt(1, "txn_type");
            responseBuff.putInt(2, "exponent");

            if (data.getProcessorData() != null && Utils.checkStringValue(data.getProcessorData().getTermId()))
                responseBuff.put(data.getProcessorData().getTermId(), "term_id");

            if (data.getProcessorData() != null && Utils.checkStringValue(data.getProcessorData().getMid()))
                responseBuff.put(data.getProcessorData().getMid(), "mid");

            // Fill Items Section
            if (batch_details.size() > 0) {
                DailyStatus groupArray = new DailyStatus();
                for (int i = 0; i < batch_details.size(); i++) {
                    ArrayList<RPBatchDetails> batch = batch_details.get(i).getDetails();
                    SpinBuffer grp = new SpinBuffer();
                    // A group with no details is still appended as an empty buffer, so the "group"
                    // array length always equals the number of summary groups.
                    if (batch.size() > 0) {
                        DailyStatus txnDtlArray = new DailyStatus();
                        for (int j = 0; j < batch.size(); j++) {
                            RPBatchDetails batchDetail = batch.get(j);
                            SpinBuffer txn = new SpinBuffer();
                            DailyStatus trnDtlObj = new DailyStatus();
                            String invoiceVal = "1";
                            if (Utils.checkStringValue(batchDetail.getInvoice())) {
                                invoiceVal = batchDetail.getInvoice();
                            }
                            trnDtlObj.addInt(Integer.parseInt(invoiceVal));
                            trnDtlObj.add(Utils.getCardMaskPAN(batchDetail.getAccount()));
                            trnDtlObj.add(Utils.getCardTypeForPrinter(batchDetail.getCard()));
                            // Here the tip comes from getTipTotal() and the amount from
                            // getSumAmount(). For example, sum 30.0 and tip 4.5 give an amount
                            // column of "25.5" before formatting.
                            double tipAmount = batchDetail.getTipTotal();
                            String tipAmtStr = Utils.formatAmountForPrinter(String.valueOf(tipAmount));
                            if (!batchDetail.getType().equalsIgnoreCase("PREAUTH")) {
                                double amountExcTip = batchDetail.getSumAmount() - tipAmount;
                                String amount = Utils.formatAmountForPrinter(String.valueOf(amountExcTip));
                                trnDtlObj.add(amount);
                                trnDtlObj.add(tipAmtStr);
                                trnDtlObj.add("000");
                                // For non-PREAUTH rows, the marker is derived from the
                                // amount-without-tip value, not from the type. The PREAUTH branch
                                // below still uses the type.
                                trnDtlObj.add(Utils.checkDebitOrCredit(String.valueOf(amountExcTip)));
                            } else {
                                // PREAUTH rows print getAmount() rather than sum minus tip, with a
                                // fixed "0.00" tip.
                                String amount = Utils.formatAmountForPrinter(String.valueOf(batchDetail.getAmount()));
                                trnDtlObj.add(amount);
                                trnDtlObj.add("0.00");
                                trnDtlObj.add("000");
                                trnDtlObj.add(Utils.checkDebitOrCreditForReports(batchDetail.getType()));
                            }
                            trnDtlObj.add(Utils.getTransactionTitlePrefix(batchDetail.getType()));
                            txn.put(trnDtlObj, "txn");
                            txnDtlArray.add(txn);
                        }
                        DailyStatus titlePrefixObj = new DailyStatus();
                        // The group header is the default tag name for the group's type, as
                        // resolved by TippedReportFragment.
                        titlePrefixObj.add(TippedReportFragment.getDefaultTagName(batch_details.get(i).getType()));
                        grp.put(titlePrefixObj, "grp_header");
                        grp.put(txnDtlArray, "list");

                        double without_Tip = batch_details.get(i).getWithout_Tip();
                        double sumAmtTotal = batch_details.get(i).getSum();
                        String sumString = Utils.formatAmountForPrinter(String.valueOf(sumAmtTotal));
                        String totalSaleString = Utils.formatAmountForPrinter(String.valueOf(without_Tip));

                        SpinBuffer totalSaleLine = new SpinBuffer();
                        // The two amounts are compared as formatted strings, so values that format
                        // identically count as equal. For example, sum 110.0 and without-tip 100.0
                        // print a "Total Sales:" line, while both at 100.0 suppress it and leave
                        // only the Grand Total.
                        if (!sumString.equalsIgnoreCase(totalSaleString)) {
                            DailyStatus totalSaleLineSpinBuff = new DailyStatus();
                            totalSaleLineSpinBuff.add("Total Sales:");
                            totalSaleLineSpinBuff.add(totalSaleString);
                            totalSaleLineSpinBuff.add(Utils.checkDebitOrCredit(String.valueOf(without_Tip)));
                            totalSaleLine.put(totalSaleLineSpinBuff, "data");
                        }

                        SpinBuffer tippedBin = new SpinBuffer();
                        SpinBuffer tipPercentBuff = new SpinBuffer();
                        double tippedAmtTot = batch_details.get(i).getTotalTip();
                        // Tip lines appear only for a positive group tip total; a zero or negative
                        // total omits both the Tip Total line and the percentage line.
                        if (tippedAmtTot > 0) {
                            String tipString = Utils.formatAmountForPrinter(String.valueOf(tippedAmtTot));
                            DailyStatus tippedBinSpinBuff = new DailyStatus();
                            tippedBinSpinBuff.add("Tip Total:");
                            tippedBinSpinBuff.add(tipString);
                            tippedBinSpinBuff.add(Utils.checkDebitOrCredit(String.valueOf(tippedAmtTot)));
                            tippedBin.put(tippedBinSpinBuff, "data");

                            // The tip percentage is formatted by getFormattedDoubleNumber and
                            // suffixed with "%". If formatting yields a string that fails
                            // checkStringValue, the "TIP:" line still prints, with an empty value.
                            String tip_percentage = Utils.getFormattedDoubleNumber(batch_details.get(i).getTip_percentage());
                            if (Utils.checkStringValue(tip_percentage))
                                tip_percentage += "%";
                            else
                                tip_percentage = "";
                            DailyStatus tipPercentBuffSpinBuff = new DailyStatus();
                            tipPercentBuffSpinBuff.add("TIP:");
                            tipPercentBuffSpinBuff.add(tip_percentage);
                            // The percentage line carries "P" where amount lines carry a
                            // debit/credit marker.
                            tipPercentBuffSpinBuff.add("P");
                            tipPercentBuff.put(tipPercentBuffSpinBuff, "data");
                        }

                        SpinBuffer grandTotalLine = new SpinBuffer();
                        {
                            DailyStatus grandTotalLineSpinBuff = new DailyStatus();
                            grandTotalLineSpinBuff.add("Grand Total:");
                            grandTotalLineSpinBuff.add(sumString);
                            grandTotalLineSpinBuff.add(Utils.checkDebitOrCredit(String.valueOf(sumAmtTotal)));
                            grandTotalLine.put(grandTotalLineSpinBuff, "data");
                        }
                        //totalSaleLine + tippedBin + grandTotalLine + tipPercentBuff
                        DailyStatus totalDataLine = new DailyStatus();

                        // Only the Grand Total line is unconditional. A group with no tips and
                        // equal sums therefore gets a one-line footer, and the percentage line,
                        // when present, follows the Grand Total rather than preceding it.
                        if (totalSaleLine.entries.size() > 0) {
                            totalDataLine.add(totalSaleLine);
                        }
                        if (tippedBin.entries.size() > 0) {
                            totalDataLine.add(tippedBin);
                        }
                        totalDataLine.add(grandTotalLine);
                        if (tipPercentBuff.entries.size() > 0) {
                            totalDataLine.add(tipPercentBuff);
                        }

                        grp.put(totalDataLine, "grp_footer");
                    }
                    groupArray.add(grp);
                }
                // "group" and "Total" are written only when at least one summary group exists.
                responseBuff.put(groupArray, "group");
                responseBuff.put(getReportTotalJsonArray(data, context), "Total");
            }
            return responseBuff;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Filtered counterpart of BLFrameGroupReportReceipt with the same rows and group footers. It
     * tolerates an empty batchNo, and it writes neither a "Records" key nor a "Total" block.
     */
    public static SpinBuffer BLFrameGroupFilterReportReceipt(String batchNo, RPBatchData data,
                                                             Receipt receipt, Context context, DeviceProfile profile) {
        try {
            String dateTime = Utils.getCurrentDate() + " " + Utils.getCurrentTime();
            dateTime = dateTime.replace("-", "").replace(":", "").replace(" ", "").trim();
            String tpn = AmountManager.getInstance().getTpn(context, profile);
            // An empty or failing batchNo leaves batchno at 0 instead of throwing. Any other
            // non-numeric value still throws NumberFormatException from parseInt.
            int batchno = 0;
            if (Utils.checkStringValue(batchNo))
                batchno = Integer.parseInt(batchNo);

            SpinBuffer responseBuff = new SpinBuffer();
            ArrayList<RPBatchSummaryData> batch_details = new ArrayList<>(data.getBatch_summary_group());
            String profile_name = data.getProfile_name();
            DailyStatus printJsonArr = new DailyStatus();
            printJsonArr.add(ReportsList.getDetailTitleBasedOnType(data.getTippedType()));
            if (Utils.checkStringValue(profile_name)) {
                profile_name = "(" + profile_name.trim().toUpperCase() + ")";
                printJsonArr.add(profile_name);
            }
            responseBuff.put(BLFrameJsonTxnPrint.getHeaderArr(receipt), "header");
            responseBuff.put(dateTime, "datetime");
            responseBuff.putInt(batchno, "batchno");
            responseBuff.put(tpn, "tpn");
            responseBuff.put(printJsonArr, "title");
            // No Records entry is written here, since the filtered subset has no matching count in
            // data.
            responseBuff.putInt(1, "txn_type");
            responseBuff.putInt(2, "exponent");

            if (data.getProcessorData() != null && Utils.checkStringValue(data.getProcessorData().getTermId()))
                responseBuff.put(data.getProcessorData().getTermId(), "term_id");

            if (data.getProcessorData() != null && Utils.checkStringValue(data.getProcessorData().getMid()))
                responseBuff.put(data.getProcessorData().getMid(), "mid");

            // Fill Items Section
            if (batch_details.size() > 0) {
                DailyStatus groupArray = new DailyStatus();
                for (int i = 0; i < batch_details.size(); i++) {
                    ArrayList<RPBatchDetails> batch = batch_details.get(i).getDetails();
                    SpinBuffer grp = new SpinBuffer();
                    if (batch.size() > 0) {
                        DailyStatus txnDtlArray = new DailyStatus();
                        for (int j = 0; j < batch.size(); j++) {
                            RPBatchDetails batchDetail = batch.get(j);
                            SpinBuffer txn = new SpinBuffer();
                            DailyStatus trnDtlObj = new DailyStatus();
                            String invoiceVal = "1";
                            if (Utils.checkStringValue(batchDetail.getInvoice())) {
                                invoiceVal = batchDetail.getInvoice();
                            }
                            trnDtlObj.addInt(Integer.parseInt(invoiceVal));
                            trnDtlObj.add(Utils.getCardMaskPAN(batchDetail.getAccount()));
                            trnDtlObj.add(Utils.getCardTypeForPrinter(batchDetail.getCard()));
                            double tipAmount = batchDetail.getTipTotal();
                            String tipAmtStr = Utils.formatAmountForPrinter(String.valueOf(tipAmount));
                            // Row rules match the unfiltered group builder: sum minus tip with a
                            // value-derived marker, and a PREAUTH amount with a fixed "0.00" tip
                            // and a type-derived marker.
                            if (!batchDetail.getType().equalsIgnoreCase("PREAUTH")) {
                                double amountExcTip = batchDetail.getSumAmount() - tipAmount;
                                String amount = Utils.formatAmountForPrinter(String.valueOf(amountExcTip));
                                trnDtlObj.add(amount);
                                trnDtlObj.add(tipAmtStr);
                                trnDtlObj.add("000");
                                trnDtlObj.add(Utils.checkDebitOrCredit(String.valueOf(amountExcTip)));
                            } else {
                                String amount = Utils.formatAmountForPrinter(String.valueOf(batchDetail.getAmount()));
                                trnDtlObj.add(amount);
                                trnDtlObj.add("0.00");
                                trnDtlObj.add("000");
                                trnDtlObj.add(Utils.checkDebitOrCreditForReports(batchDetail.getType()));
                            }
                            trnDtlObj.add(Utils.getTransactionTitlePrefix(batchDetail.getType()));
                            txn.put(trnDtlObj, "txn");
                            txnDtlArray.add(txn);
                        }
                        DailyStatus titlePrefixObj = new DailyStatus();
                        titlePrefixObj.add(TippedReportFragment.getDefaultTagName(batch_details.get(i).getType()));
                        grp.put(titlePrefixObj, "grp_header");
                        grp.put(txnDtlArray, "list");

                        double without_Tip = batch_details.get(i).getWithout_Tip();
                        double sumAmtTotal = batch_details.get(i).getSum();
                        String sumString = Utils.formatAmountForPrinter(String.valueOf(sumAmtTotal));
                        String totalSaleString = Utils.formatAmountForPrinter(String.valueOf(without_Tip));

                        SpinBuffer totalSaleLine = new SpinBuffer();
                        // The same formatted-string comparison as the unfiltered builder decides
                        // whether a "Total Sales:" line appears.
                        if (!sumString.equalsIgnoreCase(totalSaleString)) {
                            DailyStatus totalSaleLineSpinBuff = new DailyStatus();
                            totalSaleLineSpinBuff.add("Total Sales:");
                            totalSaleLineSpinBuff.add(totalSaleString);
                            totalSaleLineSpinBuff.add(Utils.checkDebitOrCredit(String.valueOf(without_Tip)));
                            totalSaleLine.put(totalSaleLineSpinBuff, "data");
                        }

                        SpinBuffer tippedBin = new SpinBuffer();
                        SpinBuffer tipPercentBuff = new SpinBuffer();
                        double tippedAmtTot = batch_details.get(i).getTotalTip();
                        if (tippedAmtTot > 0) {
                            String tipString = Utils.formatAmountForPrinter(String.valueOf(tippedAmtTot));
                            DailyStatus tippedBinSpinBuff = new DailyStatus();
                            tippedBinSpinBuff.add("Tip Total:");
                            tippedBinSpinBuff.add(tipString);
                            tippedBinSpinBuff.add(Utils.checkDebitOrCredit(String.valueOf(tippedAmtTot)));
                            tippedBin.put(tippedBinSpinBuff, "data");

                            String tip_percentage = Utils.getFormattedDoubleNumber(batch_details.get(i).getTip_percentage());
                            if (Utils.checkStringValue(tip_percentage))
                                tip_percentage += "%";
                            else
                                tip_percentage = "";
                            DailyStatus tipPercentBuffSpinBuff = new DailyStatus();
                            tipPercentBuffSpinBuff.add("TIP:");
                            tipPercentBuffSpinBuff.add(tip_percentage);
                            tipPercentBuffSpinBuff.add("P");
                            tipPercentBuff.put(tipPercentBuffSpinBuff, "data");
                        }

                        SpinBuffer grandTotalLine = new SpinBuffer();
                        {
                            DailyStatus grandTotalLineSpinBuff = new DailyStatus();
                            grandTotalLineSpinBuff.add("Grand Total:");
                            grandTotalLineSpinBuff.add(sumString);
                            grandTotalLineSpinBuff.add(Utils.checkDebitOrCredit(String.valueOf(sumAmtTotal)));
                            grandTotalLine.put(grandTotalLineSpinBuff, "data");
                        }
                        //totalSaleLine + tippedBin + grandTotalLine + tipPercentBuff
                        DailyStatus totalDataLine = new DailyStatus();

                        if (totalSaleLine.entries.size() > 0) {
                            totalDataLine.add(totalSaleLine);
                        }
                        if (tippedBin.entries.size() > 0) {
                            totalDataLine.add(tippedBin);
                        }
                        totalDataLine.add(grandTotalLine);
                        if (tipPercentBuff.entries.size() > 0) {
                            totalDataLine.add(tipPercentBuff);
                        }

                        grp.put(totalDataLine, "grp_footer");
                    }
                    groupArray.add(grp);
                }
                // Only the groups are written. Unlike BLFrameGroupReportReceipt, this receipt ends
                // without a "Total" block.
                responseBuff.put(groupArray, "group");
            }
            return responseBuff;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Builds a grouped detail receipt from BatchData groups. The title comes from detail_type. The
     * rows follow the flat detail rules, with a type-derived marker in both branches. Each group
     * footer lists Records, then Tip and Total w/o Tip when the group has a positive tip, then
     * Total. The whole-batch Total block comes from getDetailsGroupTotal.
     */
    public static SpinBuffer frameDetailsGroupReportReceipt(String batchNo, BatchData data,
                                                            Receipt receipt, Context context) {
        try {
            String dateTime = Utils.getCurrentDate() + " " + Utils.getCurrentTime();
            dateTime = dateTime.replace("-", "").replace(":", "").replace(" ", "").trim();
            String tpn = BaseActivity.getDeviceTPNNumber();
            int batchno = Integer.parseInt(batchNo);

            SpinBuffer responseBuff = new SpinBuffer();
            ArrayList<GRPDetailsData> batch_details = new ArrayList<>(data.getBatch_details_group());
            String detail_type = data.getDetail_type();
            String profile_name = data.getProfile_name();
            DailyStatus printJsonArr = new DailyStatus();
            printJsonArr.add(ReportsList.getDetailTitleBasedOnType(detail_type));
            if (Utils.checkStringValue(profile_name)) {
                profile_name = "(" + profile_name.trim().toUpperCase() + ")";
                printJsonArr.add(profile_name);
            }
            responseBuff.put(BLFrameJsonTxnPrint.getHeaderArr(receipt), "header");
            responseBuff.put(dateTime, "datetime");
            responseBuff.putInt(batchno, "batchno");
            responseBuff.put(tpn, "tpn");
            responseBuff.put(printJsonArr, "title");
            responseBuff.put(String.valueOf(data.getTransaction_no()), "Records");
            responseBuff.putInt(1, "txn_type");
            responseBuff.putInt(2, "exponent");

            if (data.getProcessorData() != null && Utils.checkStringValue(data.getProcessorData().getTermId()))
                responseBuff.put(data.getProcessorData().getTermId(), "term_id");

            if (data.getProcessorData() != null && Utils.checkStringValue(data.getProcessorData().getMid()))
                responseBuff.put(data.getProcessorData().getMid(), "mid");

            // Fill Items Section
            if (batch_details.size() > 0) {
                DailyStatus groupArray = new DailyStatus();
                for (int i = 0; i < batch_details.size(); i++) {
                    ArrayList<BatchDetailsData> batch = batch_details.get(i).getDetails();
                    SpinBuffer grp = new SpinBuffer();
                    // As in the other group builders, a group without details still adds an empty
                    // buffer to the group array.
                    if (batch.size() > 0) {
                        DailyStatus txnDtlArray = new DailyStatus();
                        for (int j = 0; j < batch.size(); j++) {
                            BatchDetailsData batchDetail = batch.get(j);
                            SpinBuffer txn = new SpinBuffer();
                            DailyStatus trnDtlObj = new DailyStatus();
                            String invoiceVal = "1";
                            if (Utils.checkStringValue(batchDetail.getInvoiceNumber())) {
                                invoiceVal = batchDetail.getInvoiceNumber();
                            }
                            trnDtlObj.addInt(Integer.parseInt(invoiceVal));
                            trnDtlObj.add(Utils.getCardMaskPAN(batchDetail.getAccount()));
                            trnDtlObj.add(Utils.getCardTypeForPrinter(batchDetail.getCard()));
                            double tipAmount = batchDetail.getTipAmount();
                            String tipAmtStr = Utils.formatAmountForPrinter(String.valueOf(tipAmount));
                            // Both branches take the marker from the type, unlike the RPBatchData
                            // group builders, which use the amount value for non-PREAUTH rows.
                            if (!batchDetail.getType().equalsIgnoreCase("PREAUTH")) {
                                double amountExcTip = batchDetail.getAmount() - tipAmount;
                                String amount = Utils.formatAmountForPrinter(String.valueOf(amountExcTip));
                                trnDtlObj.add(amount);
                                trnDtlObj.add(tipAmtStr);
                                trnDtlObj.add("000");
                                trnDtlObj.add(Utils.checkDebitOrCreditForReports(batchDetail.getType()));
                            } else {
                                String amount = Utils.formatAmountForPrinter(String.valueOf(batchDetail.getBaseAmount()));
                                trnDtlObj.add(amount);
                                trnDtlObj.add("0.00");
                                trnDtlObj.add("000");
                                trnDtlObj.add(Utils.checkDebitOrCreditForReports(batchDetail.getType()));
                            }
                            trnDtlObj.add(Utils.getTransactionTitlePrefix(batchDetail.getType()));
                            txn.put(trnDtlObj, "txn");
                            txnDtlArray.add(txn);
                        }

                        DailyStatus titlePrefixObj = new DailyStatus();
                        titlePrefixObj.add(TippedReportFragment.getDefaultTagName(batch_details.get(i).getType()));
                        grp.put(titlePrefixObj, "grp_header");
                        grp.put(txnDtlArray, "list");

                        //Record Section
                        SpinBuffer transactionData = new SpinBuffer();
                        {
                            DailyStatus trnDtlObj = new DailyStatus();
                            trnDtlObj.add("Records:");
                            // The record count comes from the group's getTransaction_no() and
                            // carries the "I" marker instead of a debit/credit marker.
                            trnDtlObj.addInt(batch_details.get(i).getTransaction_no());
                            trnDtlObj.add("I");
                            transactionData.put(trnDtlObj, "data");
                        }

                        //Total without tip and tip sections
                        SpinBuffer baseAmountData = null;
                        SpinBuffer tipData = null;
                        double tipAmount = batch_details.get(i).getTotalTip();
                        // Both tip lines are created together and only for a positive group tip.
                        // For example, sum 100.0, tip 6.0 and without-tip 94.0 give a footer of
                        // Records, Tip 6.0, Total w/o Tip 94.0, Total 100.0.
                        if (tipAmount > 0) {
                            baseAmountData = new SpinBuffer();
                            DailyStatus trnDtlObj = new DailyStatus();
                            double baseAmount = batch_details.get(i).getWithout_tip();
                            String amountStr = Utils.formatAmountForPrinter(String.valueOf(baseAmount));
                            trnDtlObj.add("Total w/o Tip:");
                            trnDtlObj.add(amountStr);
                            trnDtlObj.add(Utils.checkDebitOrCredit(String.valueOf(baseAmount)));
                            baseAmountData.put(trnDtlObj, "data");

                            tipData = new SpinBuffer();
                            {
                                DailyStatus trnDataObj = new DailyStatus();
                                String amountTipStr = Utils.formatAmountForPrinter(String.valueOf(tipAmount));
                                trnDataObj.add("Tip:");
                                trnDataObj.add(amountTipStr);
                                trnDataObj.add(Utils.checkDebitOrCredit(String.valueOf(tipAmount)));
                                tipData.put(trnDataObj, "data");
                            }
                        }

                        //Main Amount Data
                        SpinBuffer mainAmountData = new SpinBuffer();
                        {
                            DailyStatus trnDtlObj = new DailyStatus();
                            // The Total line is always present and uses the group's getSum(),
                            // regardless of tips.
                            double totalAmount = batch_details.get(i).getSum();
                            String amountStr = Utils.formatAmountForPrinter(String.valueOf(totalAmount));
                            trnDtlObj.add("Total:");
                            trnDtlObj.add(amountStr);
                            trnDtlObj.add(Utils.checkDebitOrCredit(String.valueOf(totalAmount)));
                            mainAmountData.put(trnDtlObj, "data");
                        }
                        //transactionData + tipData + baseAmountData + mainAmountData
                        DailyStatus totalDataLine = new DailyStatus();

                        totalDataLine.add(transactionData);
                        // The null checks rely on both tip buffers being created only inside the
                        // positive-tip branch, so a tipless group gets just Records and Total.
                        if (tipData != null)
                            totalDataLine.add(tipData);
                        if (baseAmountData != null)
                            totalDataLine.add(baseAmountData);

                        totalDataLine.add(mainAmountData);

                        grp.put(totalDataLine, "grp_footer");
                    }
                    groupArray.add(grp);
                }
                responseBuff.put(groupArray, "group");
                // Totals use the batch-level fields of data through getDetailsGroupTotal, shared
                // with the summary builders.
                responseBuff.put(getDetailsGroupTotal(data, context), "Total");
            }
            return responseBuff;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Builds a grouped summary receipt from BatchData groups. Each row holds a transaction name,
     * its count, its amount and a marker derived from the name. The group footers and the Total
     * block match frameDetailsGroupReportReceipt, and the title comes from summary_type.
     */
    public static SpinBuffer frameSummaryGroupReportReceipt(String batchNo, BatchData data,
                                                            Receipt receipt, Context context) {
        try {
            String dateTime = Utils.getCurrentDate() + " " + Utils.getCurrentTime();
            dateTime = dateTime.replace("-", "").replace(":", "").replace(" ", "").trim();
            String tpn = BaseActivity.getDeviceTPNNumber();
            int batchno = Integer.parseInt(batchNo);

            SpinBuffer responseBuff = new SpinBuffer();
            ArrayList<GRPSummaryData> batch_details = new ArrayList<>(data.getBatch_summary_group());
            String profile_name = data.getProfile_name();
            String summary_type = data.getSummary_type();
            DailyStatus printJsonArr = new DailyStatus();
            printJsonArr.add(ReportsList.getSummaryTitleBasedOnType(summary_type));
            if (Utils.checkStringValue(profile_name)) {
                profile_name = "(" + profile_name.trim().toUpperCase() + ")";
                printJsonArr.add(profile_name);
            }
            responseBuff.put(BLFrameJsonTxnPrint.getHeaderArr(receipt), "header");
            responseBuff.put(dateTime, "datetime");
            responseBuff.putInt(batchno, "batchno");
            responseBuff.put(tpn, "tpn");
            responseBuff.put(printJsonArr, "title");
            responseBuff.put(String.valueOf(data.getTransaction_no()), "Records");
            responseBuff.putInt(1, "txn_type");
            responseBuff.putInt(2, "exponent");

            if (data.getProcessorData() != null && Utils.checkStringValue(data.getProcessorData().getTermId()))
                responseBuff.put(data.getProcessorData().getTermId(), "term_id");

            if (data.getProcessorData() != null && Utils.checkStringValue(data.getProcessorData().getMid()))
                responseBuff.put(data.getProcessorData().getMid(), "mid");

            // Fill Items Section
            if (batch_details.size() > 0) {
                DailyStatus groupArray = new DailyStatus();
                for (int i = 0; i < batch_details.size(); i++) {
                    ArrayList<BatchSummaryData> batch = batch_details.get(i).getSummary();
                    SpinBuffer grp = new SpinBuffer();
                    if (batch.size() > 0) {
                        DailyStatus txnDtlArray = new DailyStatus();
                        // Every summary entry produces a row, including those with a zero count.
                        // frameSummaryReportReceipt, by contrast, drops them.
                        for (int j = 0; j < batch.size(); j++) {
                            BatchSummaryData batchDetail = batch.get(j);
                            SpinBuffer txn = new SpinBuffer();
                            DailyStatus trnDtlObj = new DailyStatus();
                            String amountStr = Utils.formatAmountForPrinter(String.valueOf(batchDetail.getAmount()));
                            trnDtlObj.add(batchDetail.getTxName());
                            trnDtlObj.addInt(batchDetail.getTransaction_no());
                            trnDtlObj.add(amountStr);
                            // The marker is looked up from the transaction name, the same value
                            // shown in the first column.
                            trnDtlObj.add(Utils.checkDebitOrCreditForReports(batchDetail.getTxName()));
                            txn.put(trnDtlObj, "txn");
                            txnDtlArray.add(txn);
                        }

                        DailyStatus titlePrefixObj = new DailyStatus();
                        titlePrefixObj.add(TippedReportFragment.getDefaultTagName(batch_details.get(i).getType()));
                        grp.put(titlePrefixObj, "grp_header");
                        grp.put(txnDtlArray, "list");

                        //Record Section
                        SpinBuffer transactionData = new SpinBuffer();
                        {
                            DailyStatus trnDtlObj = new DailyStatus();
                            trnDtlObj.add("Records:");
                            trnDtlObj.addInt(batch_details.get(i).getTransaction_no());
                            trnDtlObj.add("I");
                            transactionData.put(trnDtlObj, "data");
                        }

                        //BaseAmount Section
                        SpinBuffer baseAmountData = null;
                        SpinBuffer tipData = null;
                        double tipAmount = batch_details.get(i).getTotalTip();
                        // Footer lines are built as in the grouped detail builder: Records always,
                        // both tip lines only for a positive group tip, and Total always.
                        if (tipAmount > 0) {
                            baseAmountData = new SpinBuffer();
                            DailyStatus trnDtlObj = new DailyStatus();
                            double baseAmount = batch_details.get(i).getWithout_tip();
                            String amountStr = Utils.formatAmountForPrinter(String.valueOf(baseAmount));
                            trnDtlObj.add("Total w/o Tip:");
                            trnDtlObj.add(amountStr);
                            trnDtlObj.add(Utils.checkDebitOrCredit(String.valueOf(baseAmount)));
                            baseAmountData.put(trnDtlObj, "data");

                            tipData = new SpinBuffer();
                            {
                                DailyStatus trnDataObj = new DailyStatus();
                                String amountTipStr = Utils.formatAmountForPrinter(String.valueOf(tipAmount));
                                trnDataObj.add("Tip:");
                                trnDataObj.add(amountTipStr);
                                trnDataObj.add(Utils.checkDebitOrCredit(String.valueOf(tipAmount)));
                                tipData.put(trnDataObj, "data");
                            }
                        }

                        //Main Amount Data
                        SpinBuffer mainAmountData = new SpinBuffer();
                        {
                            DailyStatus trnDtlObj = new DailyStatus();
                            double totalAmount = batch_details.get(i).getSum();
                            String amountStr = Utils.formatAmountForPrinter(String.valueOf(totalAmount));
                            trnDtlObj.add("Total:");
                            trnDtlObj.add(amountStr);
                            trnDtlObj.add(Utils.checkDebitOrCredit(String.valueOf(totalAmount)));
                            mainAmountData.put(trnDtlObj, "data");
                        }
                        //transactionData + tipData + baseAmountData + mainAmountData
                        DailyStatus totalDataLine = new DailyStatus();

                        totalDataLine.add(transactionData);
                        if (tipData != null)
                            totalDataLine.add(tipData);
                        if (baseAmountData != null)
                            totalDataLine.add(baseAmountData);

                        totalDataLine.add(mainAmountData);

                        grp.put(totalDataLine, "grp_footer");
                    }
                    groupArray.add(grp);
                }
                responseBuff.put(groupArray, "group");
                responseBuff.put(getDetailsGroupTotal(data, context), "Total");
            }
            return responseBuff;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Wraps frameSummaryReportReceipt under SUMMARY_TITLE. A null receipt leaves an empty list,
     * but the payload is still returned.
     */
    public static SpinBuffer frameSummaryReport(String batchNo, BatchData data,
                                                Receipt receipt, Context context) {
        try {
            SpinBuffer responseBuffer = new SpinBuffer();
            DailyStatus txnResponseData = new DailyStatus();

            SpinBuffer txnResponseBuffer = frameSummaryReportReceipt(batchNo, data, receipt, context);
            if (txnResponseBuffer != null && txnResponseBuffer.entries.size() > 0)
                txnResponseData.add(txnResponseBuffer);

            responseBuffer.put(txnResponseData, SUMMARY_TITLE);
            return responseBuffer;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Builds a flat summary from data.getBatch_summary(). It writes the common header, one row per
     * entry with a positive count, and a Total block from getDetailsGroupTotal. The header is
     * written before any row check, so the result has entries whenever no exception occurs.
     */
    public static SpinBuffer frameSummaryReportReceipt(String batchNo, BatchData data,
                                                       Receipt receipt, Context context) {
        try {
            String dateTime = Utils.getCurrentDate() + " " + Utils.getCurrentTime();
            dateTime = dateTime.replace("-", "").replace(":", "").replace(" ", "").trim();
            String tpn = BaseActivity.getDeviceTPNNumber();
            int batchno = Integer.parseInt(batchNo);

            SpinBuffer responseBuff = new SpinBuffer();
            ArrayList<BatchSummaryData> batch_details = new ArrayList<>(data.getBatch_summary());
            String profile_name = data.getProfile_name();
            String summary_type = data.getSummary_type();
            DailyStatus printJsonArr = new DailyStatus();
            printJsonArr.add(ReportsList.getSummaryTitleBasedOnType(summary_type));
            if (Utils.checkStringValue(profile_name)) {
                profile_name = "(" + profile_name.trim().toUpperCase() + ")";
                printJsonArr.add(profile_name);
            }
            responseBuff.put(BLFrameJsonTxnPrint.getHeaderArr(receipt), "header");
            responseBuff.put(dateTime, "datetime");
            responseBuff.putInt(batchno, "batchno");
            responseBuff.put(tpn, "tpn");
            responseBuff.put(printJsonArr, "title");
            responseBuff.put(String.valueOf(data.getTransaction_no()), "Records");
            responseBuff.putInt(1, "txn_type");
            responseBuff.putInt(2, "exponent");

            if (data.getProcessorData() != null && Utils.checkStringValue(data.getProcessorData().getTermId()))
                responseBuff.put(data.getProcessorData().getTermId(), "term_id");

            if (data.getProcessorData() != null && Utils.checkStringValue(data.getProcessorData().getMid()))
                responseBuff.put(data.getProcessorData().getMid(), "mid");

            // Fill Items Section
            if (batch_details.size() > 0) {
                DailyStatus txnDtlArray = new DailyStatus();
                for (int j = 0; j < batch_details.size(); j++) {
                    BatchSummaryData batchDetail = batch_details.get(j);
                    int txNo = batchDetail.getTransaction_no();
                    // Entries with a zero or negative count are dropped. For example, SALE 5 and
                    // REFUND 0 produce only the SALE row.
                    if (txNo > 0) {
                        SpinBuffer txn = new SpinBuffer();
                        DailyStatus trnDtlObj = new DailyStatus();
                        String amountStr = Utils.formatAmountForPrinter(String.valueOf(batchDetail.getAmount()));
                        trnDtlObj.add(batchDetail.getTxName());
                        trnDtlObj.addInt(txNo);
                        trnDtlObj.add(amountStr);
                        trnDtlObj.add(Utils.checkDebitOrCreditForReports(batchDetail.getTxName()));
                        txn.put(trnDtlObj, "txn");
                        txnDtlArray.add(txn);
                    }
                }
                // "list" is written even when every entry was dropped, so it can be an empty array
                // while "Total" still prints.
                responseBuff.put(txnDtlArray, "list");
                responseBuff.put(getDetailsGroupTotal(data, context), "Total");
            }
            return responseBuff;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    /**
     * Builds the Total block for flat detail receipts as a list of label/amount/marker rows, each
     * under "T_Headers". Apart from the first Total line and Base Amount, every optional line also
     * requires a positive batch total. The other two total helpers test fees, taxes and discount
     * with != 0 instead of > 0.
     */
    private static DailyStatus getTotalBatchJsonArray(BatchData data, Context context) throws JSONException {
        DailyStatus totalJsonArr = new DailyStatus();
        double batchTotal = data.getBatch_total();
        SpinBuffer totalJsonObj = new SpinBuffer();

        {
            //create array of objects of header list for total
            DailyStatus total = SoftPosHelpers.createWithValue("Total:  ");
            total.add(Utils.formatAmountForPrinter(String.valueOf(batchTotal)));
            total.add(Utils.checkDebitOrCredit(String.valueOf(data.getBatch_total())));
            totalJsonObj.put(total, "T_Headers");
            totalJsonArr.add(totalJsonObj);
        }

        // Base Amount is shown only for a positive base; a zero or negative base omits the line.
        if (data.getBatchBase() > 0) {
            Utils.logPrint('E', "getTotalBatchJsonArray_baseAmount_");
            SpinBuffer baseAmoutJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Base Amount:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getBatchBase())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getBatchBase())));
                baseAmoutJsonObj.put(commentList, "T_Headers");
            }
            totalJsonArr.add(baseAmoutJsonObj);
        }

        // The tip and without-tip lines are added as a pair, and only when both the tip and the
        // batch total are positive.
        if (data.getTip() > 0 && batchTotal > 0) {
            {
                SpinBuffer tipJsonObj = new SpinBuffer();
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total Tip:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getTip())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getTip())));
                tipJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(tipJsonObj);
            }
            {
                SpinBuffer tipLessJsonObj = new SpinBuffer();
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total w/o Tip:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getWithout_tip())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getWithout_tip())));
                tipLessJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(tipLessJsonObj);
            }
        }

        // The preference object is created once per call. The trueCashDiscount flag (default
        // false) is read from it wherever a fee line is built or guarded.
        CommonAppPreference preferenceMgr = new CommonAppPreference(context);
        if (data.getFee() > 0 && batchTotal > 0) {
            SpinBuffer feeJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = new DailyStatus();
                // With the discount flag on, the fee amount is labelled "Total Discount:" and the
                // "Total w/o Fee:" line is skipped. With the flag off, both fee lines print.
                if (preferenceMgr.getBoolean("trueCashDiscount", false))
                    commentList.add("Total Discount:");
                else commentList.add("Total Fee:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getFee())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getFee())));
                feeJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(feeJsonObj);
            }
            if (!preferenceMgr.getBoolean("trueCashDiscount", false)) {

                SpinBuffer feeLessJsonObj = new SpinBuffer();
                {
                    DailyStatus commentList = SoftPosHelpers.createWithValue("Total w/o Fee:");
                    commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getWithout_fee())));
                    commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getWithout_fee())));
                    feeLessJsonObj.put(commentList, "T_Headers");
                    totalJsonArr.add(feeLessJsonObj);
                }
            }
        }

        // Local and state tax lines are independent: each prints only when its own amount and the
        // batch total are positive.
        if (data.getLocalTaxAmount() > 0 && batchTotal > 0) {
            SpinBuffer totalJsonTaxObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total Local Tax:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getLocalTaxAmount())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getLocalTaxAmount())));
                totalJsonTaxObj.put(commentList, "T_Headers");
                totalJsonArr.add(totalJsonTaxObj);
            }
        }

        if (data.getStateTaxAmount() > 0 && batchTotal > 0) {
            SpinBuffer totalJsonTaxObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total State Tax:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getStateTaxAmount())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getStateTaxAmount())));
                totalJsonTaxObj.put(commentList, "T_Headers");
                totalJsonArr.add(totalJsonTaxObj);
            }
        }

        // The combined line needs a positive tip, a positive fee, a positive total and the
        // discount flag off. The total is passed through getFormattedDoubleNumber and
        // getDoubleValue before the subtraction. For example, total 120.0, tip 15.0 and fee 5.0
        // give 100.0.
        if (data.getTip() > 0 && data.getFee() > 0 && batchTotal > 0 && !preferenceMgr.getBoolean("trueCashDiscount", false)) {
            double tmpTotal = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(data.getBatch_total()));
            double totalWithoutFee = tmpTotal - (data.getTip() + data.getFee());
            SpinBuffer totalOnlyWithoutJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total w/o Fee, w/o Tip:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(totalWithoutFee)));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(totalWithoutFee)));
                totalOnlyWithoutJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(totalOnlyWithoutJsonObj);
            }
        }

        // Net Dep. Total prints getWithout_discount(), not the discount itself, and only when the
        // discount is positive.
        if (data.getDiscount() > 0 && batchTotal > 0) {
            SpinBuffer totalWithoutJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Net Dep. Total:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getWithout_discount())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getWithout_discount())));
                totalWithoutJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(totalWithoutJsonObj);
            }
        }

        return totalJsonArr;
    }

    /**
     * Total block for RPBatchData receipts. Its lines match getTotalBatchJsonArray, but no line
     * depends on the batch total. Tip and base lines need positive values, while fee, taxes, the
     * combined line and the discount use != 0, so negative values also print.
     */
    private static DailyStatus getReportTotalJsonArray(RPBatchData data, Context context) throws JSONException {
        DailyStatus totalJsonArr = new DailyStatus();
        SpinBuffer totalJsonObj = new SpinBuffer();
        {
            DailyStatus total = SoftPosHelpers.createWithValue("Total:  ");
            total.add(Utils.formatAmountForPrinter(String.valueOf(data.getBatch_total())));
            total.add(Utils.checkDebitOrCredit(String.valueOf(data.getBatch_total())));
            totalJsonObj.put(total, "T_Headers");
            totalJsonArr.add(totalJsonObj);
        }

        // Reads getBatch_base(), the RPBatchData spelling, rather than getBatchBase().
        if (data.getBatch_base() > 0) {
            Utils.logPrint('E', "getReportTotalJsonArray_baseAmount_");
            SpinBuffer baseAmoutJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Base Amount:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getBatch_base())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getBatch_base())));
                baseAmoutJsonObj.put(commentList, "T_Headers");
            }
            totalJsonArr.add(baseAmoutJsonObj);
        }

        if (data.getTip() > 0) {
            {
                SpinBuffer tipJsonObj = new SpinBuffer();
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total Tip:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getTip())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getTip())));
                tipJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(tipJsonObj);
            }
            {
                SpinBuffer tipLessJsonObj = new SpinBuffer();
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total w/o Tip:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getWithout_tip())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getWithout_tip())));
                tipLessJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(tipLessJsonObj);
            }
        }

        CommonAppPreference preferenceMgr = new CommonAppPreference(context);
        // Any non-zero fee prints, including a negative one, labelled by the trueCashDiscount flag
        // exactly as in getTotalBatchJsonArray.
        if (data.getFee() != 0) {
            SpinBuffer feeJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = new DailyStatus();
                if (preferenceMgr.getBoolean("trueCashDiscount", false))
                    commentList.add("Total Discount:");
                else commentList.add("Total Fee:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getFee())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getFee())));
                feeJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(feeJsonObj);
            }
            if (!preferenceMgr.getBoolean("trueCashDiscount", false)) {

                SpinBuffer feeLessJsonObj = new SpinBuffer();
                {
                    DailyStatus commentList = SoftPosHelpers.createWithValue("Total w/o Fee:");
                    commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getWithout_fee())));
                    commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getWithout_fee())));
                    feeLessJsonObj.put(commentList, "T_Headers");
                    totalJsonArr.add(feeLessJsonObj);
                }
            }
        }

        if (data.getLocalTaxAmount() != 0) {
            SpinBuffer totalJsonTaxObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total Local Tax:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getLocalTaxAmount())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getLocalTaxAmount())));
                totalJsonTaxObj.put(commentList, "T_Headers");
                totalJsonArr.add(totalJsonTaxObj);
            }
        }

        if (data.getStateTaxAmount() != 0) {
            SpinBuffer totalJsonTaxObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total State Tax:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getStateTaxAmount())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getStateTaxAmount())));
                totalJsonTaxObj.put(commentList, "T_Headers");
                totalJsonArr.add(totalJsonTaxObj);
            }
        }

        // The combined line requires non-zero tip and fee with the discount flag off. It subtracts
        // tip plus fee from the reformatted total; for example, 50.0 minus (5.0 + 2.0) gives 43.0.
        if (data.getTip() != 0 && data.getFee() != 0 && !preferenceMgr.getBoolean("trueCashDiscount", false)) {
            double tmpTotal = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(data.getBatch_total()));
            double totalWithoutFee = tmpTotal - (data.getTip() + data.getFee());
            SpinBuffer totalOnlyWithoutJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total w/o Fee, w/o Tip:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(totalWithoutFee)));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(totalWithoutFee)));
                totalOnlyWithoutJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(totalOnlyWithoutJsonObj);
            }
        }

        // Net Dep. Total prints without_discount for any non-zero discount.
        if (data.getDiscount() != 0) {
            SpinBuffer totalWithoutJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Net Dep. Total:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getWithout_discount())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getWithout_discount())));
                totalWithoutJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(totalWithoutJsonObj);
            }
        }
        return totalJsonArr;
    }

    /**
     * Alternate and cash receipts get a single Total row built from the given amount and its
     * marker. No base, tip, fee or tax lines are added.
     */
    private static DailyStatus getAlterPaymentTotalArray(double alter_payment_total) throws JSONException {
        DailyStatus totalJsonArr = new DailyStatus();
        SpinBuffer totalJsonObj = new SpinBuffer();
        {
            DailyStatus total = SoftPosHelpers.createWithValue("Total:  ");
            total.add(Utils.formatAmountForPrinter(String.valueOf(alter_payment_total)));
            total.add(Utils.checkDebitOrCredit(String.valueOf(alter_payment_total)));
            totalJsonObj.put(total, "T_Headers");
            totalJsonArr.add(totalJsonObj);
        }
        return totalJsonArr;
    }

    /**
     * Total block shared by the grouped detail, grouped summary and flat summary builders. It
     * follows the same rules as getReportTotalJsonArray, but reads BatchData getters such as
     * getBatchBase().
     */
    private static DailyStatus getDetailsGroupTotal(BatchData data, Context context) throws JSONException {
        DailyStatus totalJsonArr = new DailyStatus();
        SpinBuffer totalJsonObj = new SpinBuffer();
        {
            DailyStatus total = SoftPosHelpers.createWithValue("Total:  ");
            total.add(Utils.formatAmountForPrinter(String.valueOf(data.getBatch_total())));
            total.add(Utils.checkDebitOrCredit(String.valueOf(data.getBatch_total())));
            totalJsonObj.put(total, "T_Headers");
            totalJsonArr.add(totalJsonObj);
        }

        if (data.getBatchBase() > 0) {
            Utils.logPrint('E', "getDetailsGroupTotal_baseAmount_");
            SpinBuffer baseAmoutJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Base Amount:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getBatchBase())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getBatchBase())));
                baseAmoutJsonObj.put(commentList, "T_Headers");
            }
            totalJsonArr.add(baseAmoutJsonObj);
        }

        // The tip pair prints for any positive tip, whatever the batch total, unlike the
        // flat-detail helper.
        if (data.getTip() > 0) {
            SpinBuffer tipJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total Tip:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getTip())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getTip())));
                tipJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(tipJsonObj);
            }
            {
                SpinBuffer tipLessJsonObj = new SpinBuffer();
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total w/o Tip:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getWithout_tip())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getWithout_tip())));
                tipLessJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(tipLessJsonObj);
            }
        }

        CommonAppPreference preferenceMgr = new CommonAppPreference(context);
        // The fee and its label follow the same trueCashDiscount rule as the other helpers, using
        // a != 0 test.
        if (data.getFee() != 0) {
            SpinBuffer feeJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = new DailyStatus();
                if (preferenceMgr.getBoolean("trueCashDiscount", false))
                    commentList.add("Total Discount:");
                else commentList.add("Total Fee:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getFee())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getFee())));
                feeJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(feeJsonObj);
            }
            if (!preferenceMgr.getBoolean("trueCashDiscount", false)) {
                SpinBuffer feeLessJsonObj = new SpinBuffer();
                {
                    DailyStatus commentList = SoftPosHelpers.createWithValue("Total w/o Fee:");
                    commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getWithout_fee())));
                    commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getWithout_fee())));
                    feeLessJsonObj.put(commentList, "T_Headers");
                    totalJsonArr.add(feeLessJsonObj);
                }
            }
        }

        if (data.getLocalTaxAmount() != 0) {
            SpinBuffer totalJsonTaxObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total Local Tax:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getLocalTaxAmount())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getLocalTaxAmount())));
                totalJsonTaxObj.put(commentList, "T_Headers");
                totalJsonArr.add(totalJsonTaxObj);
            }
        }

        if (data.getStateTaxAmount() != 0) {
            SpinBuffer totalJsonTaxObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total State Tax:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getStateTaxAmount())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getStateTaxAmount())));
                totalJsonTaxObj.put(commentList, "T_Headers");
                totalJsonArr.add(totalJsonTaxObj);
            }
        }

        // The combined w/o Fee, w/o Tip line follows the same rule and arithmetic as in
        // getReportTotalJsonArray.
        if (data.getTip() != 0 && data.getFee() != 0 && !preferenceMgr.getBoolean("trueCashDiscount", false)) {
            double tmpTotal = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(data.getBatch_total()));
            double totalWithoutFee = tmpTotal - (data.getTip() + data.getFee());
            SpinBuffer totalOnlyWithoutJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Total w/o Fee, w/o Tip:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(totalWithoutFee)));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(totalWithoutFee)));
                totalOnlyWithoutJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(totalOnlyWithoutJsonObj);
            }
        }

        if (data.getDiscount() != 0) {
            SpinBuffer totalWithoutJsonObj = new SpinBuffer();
            {
                DailyStatus commentList = SoftPosHelpers.createWithValue("Net Dep. Total:");
                commentList.add(Utils.formatAmountForPrinter(String.valueOf(data.getWithout_discount())));
                commentList.add(Utils.checkDebitOrCredit(String.valueOf(data.getWithout_discount())));
                totalWithoutJsonObj.put(commentList, "T_Headers");
                totalJsonArr.add(totalWithoutJsonObj);
            }
        }


        return totalJsonArr;
    }

    /**
     * This collects each profile's summary receipt into one array under SUMMARY_TITLE, or returns
     * null when none has content (callers then print the details directly).
     */
    public static SpinBuffer frameBatchSummaryForProfiles(String batchNo, ArrayList<BatchData> profiles,
                                                          Receipt receipt, Context context) {
        try {
            DailyStatus txnResponseData = new DailyStatus();
            // Each profile's summary is built in list order. Because frameSummaryReportReceipt
            // writes its header unconditionally, a profile is skipped here only when its builder
            // failed and returned null.
            for (BatchData batchData : profiles) {
                // All profiles share the same batchNo, which must be numeric for every profile's
                // receipt to build.
                SpinBuffer txnResponseBuffer = frameSummaryReportReceipt(batchNo, batchData, receipt, context);
                if (txnResponseBuffer != null && txnResponseBuffer.entries.size() > 0)
                    txnResponseData.add(txnResponseBuffer);
            }
            // The outer buffer is created only when at least one receipt exists, so no empty
            // SUMMARY_TITLE list is ever returned by this method.
            if (txnResponseData.items.size() > 0) {
                SpinBuffer responseBuffer = new SpinBuffer();
                responseBuffer.put(txnResponseData, SUMMARY_TITLE);
                return responseBuffer;
            }
            return null;
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }
}
