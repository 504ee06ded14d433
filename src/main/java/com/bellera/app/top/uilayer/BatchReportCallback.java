/*
 * Turns a batch query result into a report for the terminal link. A result that is not a
 * BatchProfiles is ignored, and an empty batch gets a no-transactions prompt. Otherwise reportType
 * picks either a summary or a per-transaction daily listing. Both are built from SpinBuffer
 * records, sent through the screen's localSpinConnector_obj, and followed by storing
 * spinAcceptFlag as true. Amounts are formatted with Utils.getFormattedDoubleNumber before
 * sending.
 */
package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.widget.Toast;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.business.models.open_batch.BatchOthersData;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

import org.json.JSONException;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

class BatchReportCallback implements BatchCallBack {
    final UIAmountEntryScreen screen;
    /**
     * Compared case-sensitively against "Summary", and any other value takes the daily listing
     * path. A null value throws inside the outer try and ends in the parse-error toast.
     */
    final String reportType;

    public BatchReportCallback(UIAmountEntryScreen screen, String reportType) {
        this.screen = screen;
        this.reportType = reportType;
    }

    public void runCloseProgressDialog() {
        this.screen.progressDialog.closeProgressDialog();
    }

    public void getData(Object batchData) {
        try {
            // The dialog task is posted before the type check, so it runs even when the result is
            // not a BatchProfiles and nothing is reported.
            this.screen.runOnUiThread(new DialogTask(5, this));
            if (!(batchData instanceof BatchProfiles)) {
                return;
            }
            BatchProfiles profiles = (BatchProfiles) batchData;
            int totalTransactions = profiles.getTotal_transactions();
            int cashTxnCount = profiles.getCash_payment().getCash_txn_count();
            int alterTxnCount = profiles.getAlter_payments().getAlter_txn_count();
            double batchTotal = profiles.getBatch_total();
            // The prompt appears only when all three counts are zero or negative. One positive
            // count, such as a single cash sale, is enough to continue.
            if (totalTransactions <= 0 && cashTxnCount <= 0 && alterTxnCount <= 0) {
                Utils.logPrint('I', "no txns in batch");
                this.screen.throwErrorMsgWithPrompt(this.screen.getString(R.string.no_trans),
                        Utils.getEnStringResource(this.screen.context, R.string.no_trans));
                return;
            }
            ArrayList<BatchData> batchList = new ArrayList<BatchData>(profiles.getBatch_profiles());
            // An empty profile list ends the call without a report or a spinAcceptFlag update,
            // even when the cash or alternative counts are positive.
            if (batchList.size() <= 0) {
                return;
            }
            if (this.reportType.equals("Summary")) {
                try {
                    SpinBuffer credit = new SpinBuffer();
                    credit.putString("DvPayLiteCredit", "App");
                    // The screen computes the per-type sums over the whole batch list. Reversal
                    // and cash-advance are fixed at 0.00, and the total comes from batchTotal
                    // rather than from adding these fields.
                    credit.putString(this.screen.returnAmountByTransType(batchList, "SALE"), "SaleAmt");
                    credit.putString(String.valueOf(this.screen.getTransactionCount(batchList)), "TrnsCnt");
                    credit.putString(this.screen.returnAmountByTransType(batchList, "REFUND"), "ReturnAmt");
                    credit.putString(this.screen.returnAmountByTransType(batchList, "V.SALE"), "VoidAmt");
                    credit.putString(this.screen.returnAmountByTransType(batchList, "PREAUTH"), "AuthAmt");
                    credit.putString(this.screen.returnAmountByTransType(batchList, "TICKET"), "TicketAmt");
                    credit.putString("0.00", "ReversalAmt");
                    credit.putString("0.00", "CashAdvanceAmt");
                    credit.putString(Utils.getFormattedDoubleNumber(batchTotal), "TotalAmt");
                    SpinBuffer cashAlter = new SpinBuffer();
                    cashAlter.putString("DvPayLiteCashAlter", "App");
                    // Cash and alternative payments are merged into one sale figure, which is
                    // repeated as the total; for example, 10.00 cash plus 5.50 alternative gives
                    // 15.50 for both. Returns and voids are fixed at 0.00.
                    cashAlter.putDouble("SaleAmt",
                            profiles.getCash_payment().getCash_payment_total()
                            + profiles.getAlter_payments().getAlter_payment_total());
                    cashAlter.putString("0.00", "ReturnAmt");
                    cashAlter.putString("0.00", "VoidAmt");
                    cashAlter.putDouble("TotalAmt",
                            profiles.getCash_payment().getCash_payment_total()
                            + profiles.getAlter_payments().getAlter_payment_total());
                    this.screen.localSpinConnector_obj.sendStatusSummaryResp((Activity) this.screen.context, credit, cashAlter);
                    this.screen.preference.putBoolean("spinAcceptFlag", true);
                } catch (JSONException e) {
                    // A JSON error here is only printed, so no report is sent and spinAcceptFlag
                    // stays unchanged.
                    e.printStackTrace();
                }
                return;
            }
            try {
                DailyStatus cardTxns = new DailyStatus();
                DailyStatus otherTxns = new DailyStatus();
                // Every detail row of every batch becomes one card entry, in list order.
                for (int i = 0; i < batchList.size(); i++) {
                    ArrayList<BatchDetailsData> batchDetails = batchList.get(i).getBatch_details();
                    for (int j = 0; j < batchDetails.size(); j++) {
                        BatchDetailsData details = batchDetails.get(j);
                        SpinBuffer entry = new SpinBuffer();
                        // Parsing and re-printing the invoice number drops leading zeros, so
                        // "000123" is sent as "123". A non-numeric value throws and is handled by
                        // the catch below with the unable-to-process prompt.
                        entry.putString(String.valueOf(Integer.parseInt(details.getInvoiceNumber())), "NUM");
                        entry.putString(details.getType(), "TransType");
                        entry.putString(Utils.getFormattedDoubleNumber(details.getAmount()), "Amt");
                        cardTxns.add(entry);
                    }
                }
                // Cash and alternative payments share one running total and numbering
                double otherTotal = 0.0;
                int num = 0;
                // Entries are added only when the matching count is positive, so a data list with
                // a zero count is skipped. With two cash and three alternative entries, the
                // numbers run from 1 to 5.
                if (cashTxnCount > 0) {
                    otherTotal = profiles.getCash_payment().getCash_payment_total();
                    ArrayList<BatchOthersData> cashData = profiles.getCash_payment().getData();
                    for (int i = 0; i < cashData.size(); i++) {
                        BatchOthersData others = cashData.get(i);
                        SpinBuffer entry = new SpinBuffer();
                        num++;
                        entry.putInt(num, "NUM");
                        entry.putString("CASH", "TransType");
                        entry.putString(Utils.getFormattedDoubleNumber(others.getTotalAmount()), "Amt");
                        otherTxns.add(entry);
                    }
                }
                if (alterTxnCount > 0) {
                    otherTotal += profiles.getAlter_payments().getAlter_payment_total();
                    ArrayList<BatchOthersData> alterData = profiles.getAlter_payments().getData();
                    for (int i = 0; i < alterData.size(); i++) {
                        BatchOthersData others = alterData.get(i);
                        SpinBuffer entry = new SpinBuffer();
                        num++;
                        entry.putInt(num, "NUM");
                        entry.putString(others.getTransactionType(), "TransType");
                        entry.putString(Utils.getFormattedDoubleNumber(others.getTotalAmount()), "Amt");
                        otherTxns.add(entry);
                    }
                }
                // The card listing is sent with the batch total, and the cash and alternative
                // listing with their combined total.
                this.screen.localSpinConnector_obj.sendStatusDailyResp((Activity) this.screen.context, cardTxns, otherTxns,
                        Utils.getFormattedDoubleNumber(batchTotal),
                        Utils.getFormattedDoubleNumber(otherTotal));
                this.screen.preference.putBoolean("spinAcceptFlag", true);
            } catch (Exception e) {
                Utils.logPrint('I', Utils.stackTraceToString(e));
                this.screen.throwErrorMsgWithPrompt(this.screen.getString(R.string.unabletoprocessreq),
                        Utils.getEnStringResource(this.screen.context, R.string.unabletoprocessreq));
            }
        } catch (Exception e) {
            // Reached by errors outside the inner handlers, such as a null payment section or a
            // null reportType. In spin mode spinAcceptFlag is still set to true, as on the success
            // paths.
            if (BaseActivity.getSpinMode()) {
                this.screen.preference.putBoolean("spinAcceptFlag", true);
            }
            Toast.makeText(this.screen.context, this.screen.getResources().getString(R.string.unabletoparseresponse), Toast.LENGTH_SHORT).show();
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

}
