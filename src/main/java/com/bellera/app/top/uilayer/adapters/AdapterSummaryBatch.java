/*
 * Shows one row per batch summary entry using item_summary_batch, with its amount, transaction
 * type title and transaction count. onBindViewHolder reads the BatchSummaryData at each position
 * and formats its fields through Utils helpers.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.open_batch.BatchSummaryData;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class AdapterSummaryBatch extends RecyclerView.Adapter<AdapterSummaryBatch.SummaryBatchViewHolder> {

    private final Context context;
    private ArrayList<BatchSummaryData> summaryList;


    public AdapterSummaryBatch(Context context, ArrayList<BatchSummaryData> summaryList) {
        this.context = context;
        this.summaryList = summaryList;
    }

    @Override
    public SummaryBatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_summary_batch, parent, false);
        return new SummaryBatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SummaryBatchViewHolder viewHolder, int position) {

        BatchSummaryData data = summaryList.get(position);
        // A blank result from Utils.getFormattedDoubleNumber makes the row show
        // Constants.DEFAULT_AMOUNT instead of a dollar-prefixed value.
        String amount = Utils.getFormattedDoubleNumber(data.getAmount());
        String type = data.getTxName();
        int trans = data.getTransaction_no();

        viewHolder.amountTxt.setText(Utils.checkStringValue(amount) ? Constants.DOLLAR_SIGN + amount : Constants.DEFAULT_AMOUNT);
        // The raw type name becomes a display title through Utils.getTxnTitleName; a blank name
        // shows "-".
        viewHolder.type.setText(Utils.checkStringValue(type) ? Utils.getTxnTitleName(context,type) : "-");
        // Concatenating with an empty string turns the int into text, so a count of 0 shows "0"
        // rather than being taken as a string resource ID by setText(int).
        viewHolder.trans.setText(""+trans);
    }

    @Override
    public int getItemCount() {
        return summaryList.size();
    }

    public static class SummaryBatchViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView amountTxt;
        AppCompatTextView type;
        AppCompatTextView trans;


        public SummaryBatchViewHolder(View itemView) {
            super(itemView);

            amountTxt = (AppCompatTextView) itemView.findViewById(R.id.sb_amount);
            type = (AppCompatTextView) itemView.findViewById(R.id.sb_type);
            trans = (AppCompatTextView) itemView.findViewById(R.id.sb_trans);
        }
    }
}
