/*
 * Lists transactions during tip adjustment, one item_tip_summary row each, showing the invoice,
 * the total after the current tip and the tip itself. onBindViewHolder derives the total through
 * getTotalAmountWithOutTipAdjusted and getTotalAmountAfterTipAdjusted. Both parse and combine
 * amount strings, then reformat the result via TipManager.tipPadding and
 * Utils.getFormattedStringNumber. Each row also shows a progress spinner or a result icon, chosen
 * from the transaction's isProgress, isStatus and getImageStatus values.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class AdapterTipSummary extends RecyclerView.Adapter<AdapterTipSummary.AdapterTipSummaryHolder> {

    private final Context context;
    private ArrayList<Transaction> transactionArrayList;


    public AdapterTipSummary(Context context, ArrayList<Transaction> transactionArrayList) {
        this.context = context;
        this.transactionArrayList = transactionArrayList;
    }

    @Override
    public AdapterTipSummaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tip_summary, parent, false);
        return new AdapterTipSummaryHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterTipSummaryHolder viewHolder, int position) {


        Transaction transaction = transactionArrayList.get(position);

        String invoice = transaction.getInvoice();
        String previousTipAdjusted = "",
                updatedTotalAmountAfterTipAdjusted = "",
                totalAmountWithOutTipAdjusted = "";
        String displayTotalAmt = transaction.getSumAmount();
        // For tip-adjustable transactions the sum already contains a previous tip, so that tip is
        // removed first; a blank previous tip or the literal "TIP" counts as 0.00. Example: sum
        // 25.00, previous tip 3.00 and current tip 5.00 give 22.00, then 27.00.
        if (transaction.isAllowTipAdjust()) {
            previousTipAdjusted = (Utils.checkStringValue(transaction.getPreviousAdjustedTip()) &&
                    !transaction.getPreviousAdjustedTip().equalsIgnoreCase("TIP")) ?
                    transaction.getPreviousAdjustedTip() :
                    "0.00";
            totalAmountWithOutTipAdjusted = getTotalAmountWithOutTipAdjusted(transaction.getSumAmount(), previousTipAdjusted);
            displayTotalAmt = totalAmountWithOutTipAdjusted;
        }
        // The current tip is parsed unconditionally here, so it must be a numeric string; for
        // transactions without tip adjust the sum is used as is.
        updatedTotalAmountAfterTipAdjusted = getTotalAmountAfterTipAdjusted(displayTotalAmt, transaction.getCurrentAdjustedTip());

        // The string from getTotalAmountAfterTipAdjusted is parsed again, so that helper must
        // return a plain number.
        String finalAdjustedAmount = Constants.DOLLAR_SIGN + Utils.getFormattedDoubleNumber(Double.parseDouble(updatedTotalAmountAfterTipAdjusted));
        String finalAdjustedTip = (Utils.checkStringValue(transaction.getCurrentAdjustedTip()) ? Constants.DOLLAR_SIGN + Utils.getFormattedDoubleNumber(Double.parseDouble(transaction.getCurrentAdjustedTip())) : Constants.DEFAULT_AMOUNT);


        viewHolder.txnAmountTxt.setText(finalAdjustedAmount);
        viewHolder.invoiceTxt.setText(Utils.checkStringValue(invoice) ? "#" + invoice : "");
        viewHolder.tipAmountTxt.setText(finalAdjustedTip);

        // Progress takes priority over status: the spinner shows while isProgress is set, and the
        // result icon only appears once it is cleared and isStatus is set.
        if (transactionArrayList.get(position).isProgress()) {
            viewHolder.tipAdjustProgress.setVisibility(View.VISIBLE);
            viewHolder.tipAdjustSuccess.setVisibility(View.GONE);
        } else if (transactionArrayList.get(position).isStatus()) {
            viewHolder.tipAdjustProgress.setVisibility(View.GONE);
            viewHolder.tipAdjustSuccess.setVisibility(View.VISIBLE);
            String status = transactionArrayList.get(position).getImageStatus();

            // getImageStatus must be non-null once isStatus is set; a value other than
            // STATUS_SUCCESS or STATUS_FAILED leaves the image view's current drawable in place.
            if (status.equalsIgnoreCase("STATUS_SUCCESS")) {
                viewHolder.tipAdjustSuccess.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_success));
            } else if (status.equalsIgnoreCase("STATUS_FAILED")) {
                viewHolder.tipAdjustSuccess.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cancel));
            }
        } else {
            viewHolder.tipAdjustProgress.setVisibility(View.GONE);
            viewHolder.tipAdjustSuccess.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return transactionArrayList.size();
    }

    /**
     * Adds the tip to the total after trimming both. For example "22.00" and "5.00" give 27.0, and
     * its String.valueOf form "27.0" is then padded and formatted. Non-numeric input throws
     * NumberFormatException.
     */
    public String getTotalAmountAfterTipAdjusted(String total, String tip) {

        double dblOrgTotal = Double.parseDouble(total.trim());
        double dblOrgTip = Double.parseDouble(tip.trim());

        double dblUpdatedTotal = dblOrgTotal + dblOrgTip;

        String strUpdatedTotal = String.valueOf(dblUpdatedTotal);

        String isPadd = TipManager.getInstance().tipPadding(strUpdatedTotal);

        String sTip = Utils.getFormattedStringNumber(isPadd);

        return sTip;
    }

    /**
     * Same steps as the method above, but subtracting, so a previously applied tip is stripped
     * from the sum before the current tip is added.
     */
    public String getTotalAmountWithOutTipAdjusted(String total, String tip) {

        double dblOrgTotal = Double.parseDouble(total.trim());
        double dblOrgTip = Double.parseDouble(tip.trim());

        double dblUpdatedTotal = dblOrgTotal - dblOrgTip;

        String strUpdatedTotal = String.valueOf(dblUpdatedTotal);

        String isPadd = TipManager.getInstance().tipPadding(strUpdatedTotal);

        String sTip = Utils.getFormattedStringNumber(isPadd);

        return sTip;
    }

    /**
     * Row views, looked up once by ID in item_tip_summary.
     */
    public static class AdapterTipSummaryHolder extends RecyclerView.ViewHolder {

        AppCompatTextView invoiceTxt;
        AppCompatTextView txnAmountTxt;
        AppCompatTextView tipAmountTxt;
        AppCompatImageView tipAdjustSuccess;
        ProgressBar tipAdjustProgress;


        public AdapterTipSummaryHolder(View itemView) {
            super(itemView);

            invoiceTxt = (AppCompatTextView) itemView.findViewById(R.id.its_invoiceTxt);
            txnAmountTxt = (AppCompatTextView) itemView.findViewById(R.id.its_txnAmountTxt);
            tipAmountTxt = (AppCompatTextView) itemView.findViewById(R.id.its_tipAmountTxt);
            tipAdjustSuccess = (AppCompatImageView) itemView.findViewById(R.id.its_success);
            tipAdjustProgress = (ProgressBar) itemView.findViewById(R.id.its_progressbar);

        }
    }
}
