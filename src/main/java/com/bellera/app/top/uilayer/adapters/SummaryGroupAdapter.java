/*
 * Renders GRPSummaryData groups, one row each, with a title from
 * TippedReportFragment.getDefaultTagName, the transaction count and three amounts: the group sum,
 * the amount without tip and the total tip. Each row nests a RecyclerView that lists the group's
 * BatchSummaryData through AdapterSummaryBatch. Each amount is formatted with
 * Utils.getFormattedDoubleNumber and, if the result passes Utils.checkStringValue, is passed
 * through Utils.checkAmountIsNegativeSign. Otherwise Constants.DEFAULT_AMOUNT is shown.
 */
package com.bellera.app.top.uilayer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.batch_report.grouping.GRPSummaryData;
import com.bellera.app.top.business.models.open_batch.BatchSummaryData;
import com.bellera.app.top.uilayer.reports.fragments.TippedReportFragment;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class SummaryGroupAdapter extends RecyclerView.Adapter<SummaryGroupAdapter.TipGroupViewHolder> {

    /**
     * Used for the nested LinearLayoutManager and for each nested AdapterSummaryBatch.
     */
    private Context context;
    private ArrayList<GRPSummaryData> summaryDataArrayList = new ArrayList<>();

    public SummaryGroupAdapter(Context context, ArrayList<GRPSummaryData> summaryDataArrayList) {
        this.context = context;
        this.summaryDataArrayList = summaryDataArrayList;
    }

    /**
     * Non-static so its constructor can use the adapter's context for the nested layout manager.
     */
    public class TipGroupViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView titleTxt;
        private AppCompatTextView recordsCountTxt;
        private AppCompatTextView groupTotalTxt;
        private AppCompatTextView withoutTipTxt;
        private AppCompatTextView withTipTxt;
        private RecyclerView childRecycler;

        public TipGroupViewHolder(@NonNull View itemView) {
            super(itemView);

            titleTxt = itemView.findViewById(R.id.isg_groupHeaderTxt);
            recordsCountTxt = itemView.findViewById(R.id.isg_recordsCountTxt);
            groupTotalTxt = itemView.findViewById(R.id.isg_groupTotalTxt);
            withTipTxt = itemView.findViewById(R.id.isg_withTipTxt);
            withoutTipTxt = itemView.findViewById(R.id.isg_withOutTipTxt);
            childRecycler = itemView.findViewById(R.id.isg_groupChildRecycler);
            // The layout manager is attached once per holder; binds only swap the nested adapter.
            childRecycler.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @NonNull
    @Override
    public SummaryGroupAdapter.TipGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        @SuppressLint("InflateParams")
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_summary_group, parent, false);

        return new SummaryGroupAdapter.TipGroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SummaryGroupAdapter.TipGroupViewHolder holder, int position) {

        GRPSummaryData mData = summaryDataArrayList.get(position);
        String type = mData.getType();
        int trxCount = mData.getTransaction_no();
        double withoutTip = mData.getWithout_tip();
        double totalTip = mData.getTotalTip();
        double groupTotal = mData.getSum();

        String formatTotalStr = Utils.getFormattedDoubleNumber(totalTip);
        String formatGroupTotalStr = Utils.getFormattedDoubleNumber(groupTotal);
        String formatWithoutTipStr = Utils.getFormattedDoubleNumber(withoutTip);

        holder.titleTxt.setText(TippedReportFragment.getDefaultTagName(type));
        // Concatenating with an empty string turns the count into text; passing the int directly
        // would pick the setText overload that takes a resource id.
        holder.recordsCountTxt.setText("" + trxCount);

        holder.groupTotalTxt.setText(Utils.checkStringValue(formatGroupTotalStr) ? Utils.checkAmountIsNegativeSign(formatGroupTotalStr) : Constants.DEFAULT_AMOUNT);
        holder.withoutTipTxt.setText(Utils.checkStringValue(formatWithoutTipStr) ? Utils.checkAmountIsNegativeSign(formatWithoutTipStr) : Constants.DEFAULT_AMOUNT);
        // withTipTxt receives the total tip, not the group sum plus tip.
        holder.withTipTxt.setText(Utils.checkStringValue(formatTotalStr) ? Utils.checkAmountIsNegativeSign(formatTotalStr) : Constants.DEFAULT_AMOUNT);

        // getSummary() is dereferenced here, so it must not return null. With an empty list the
        // nested recycler's adapter is cleared.
        ArrayList<BatchSummaryData> detailsList = mData.getSummary();
        if (detailsList.size() > 0) {
            // A new nested adapter is built on every bind, so scrolling a group back into view
            // rebuilds its detail list.
            AdapterSummaryBatch adapter = new AdapterSummaryBatch(context, detailsList);
            holder.childRecycler.setAdapter(adapter);
        } else {
            // This keeps a recycled holder from showing the previous group's details under this
            // group's header.
            holder.childRecycler.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return summaryDataArrayList.size();
    }

}
