/*
 * Lists report groups, each row showing a group title, total, tip and without-tip amounts, plus a
 * nested list of that group's batch details. Each bind formats the group's numbers through Utils
 * and hands its detail list to a new AdapterDetailBatch on the row's own child RecyclerView. The
 * adapter holds no selection or click state; it only renders the list it was given.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.batch_report.grouping.GRPDetailsData;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.uilayer.reports.fragments.TippedReportFragment;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class DetailGroupAdapter extends RecyclerView.Adapter<DetailGroupAdapter.TipGroupViewHolder> {

    private ArrayList<GRPDetailsData> summaryDataArrayList;
    /**
     * Used to build the child adapters and each child list's LinearLayoutManager.
     */
    private Context context;

    public DetailGroupAdapter(Context context, ArrayList<GRPDetailsData> summaryDataArrayList) {
        this.context = context;
        this.summaryDataArrayList = summaryDataArrayList;
    }

    @NonNull
    @Override
    public TipGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_group, parent, false);
        return new TipGroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TipGroupViewHolder holder, int position) {
        final GRPDetailsData grpDetailsDataObj = summaryDataArrayList.get(position);

        String grpType = grpDetailsDataObj.getType();
        // Each number is formatted by Utils.getFormattedDoubleNumber and then passed through
        // Utils.checkAmountIsNegativeSign. Total and tip fall back to Constants.DEFAULT_AMOUNT,
        // the without-tip amount to "-".
        String totalTip = Utils.getFormattedDoubleNumber(grpDetailsDataObj.getTotalTip());
        String totalAmount = Utils.getFormattedDoubleNumber(grpDetailsDataObj.getSum());
        String withoutTipAmt = Utils.getFormattedDoubleNumber(grpDetailsDataObj.getWithout_tip());

        // The title is the result of TippedReportFragment.getDefaultTagName for the group type.
        holder.titleTxt.setText(TippedReportFragment.getDefaultTagName(grpType));
        holder.groupTotalTxt.setText(Utils.checkStringValue(totalAmount) ? Utils.checkAmountIsNegativeSign(totalAmount) : Constants.DEFAULT_AMOUNT);
        holder.groupTipTxt.setText(Utils.checkStringValue(totalTip) ? Utils.checkAmountIsNegativeSign(totalTip) : Constants.DEFAULT_AMOUNT);
        holder.withoutTipTxt.setText(Utils.checkStringValue(withoutTipAmt) ? Utils.checkAmountIsNegativeSign(withoutTipAmt) : "-");

        final ArrayList<BatchDetailsData> batchDetailsDataArrayList = grpDetailsDataObj.getDetails();
        // A new child adapter is built on every bind. When there are no details the adapter is set
        // to null, so a recycled row does not keep showing the previous group's children.
        if (batchDetailsDataArrayList.size() > 0) {
            final AdapterDetailBatch adapterDetailBatch = new AdapterDetailBatch(context, batchDetailsDataArrayList);
            holder.childRecycler.setAdapter(adapterDetailBatch);
        } else {
            holder.childRecycler.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return summaryDataArrayList.size();
    }

    /**
     * Inner rather than static so the constructor can use the adapter's context for the layout
     * manager.
     */
    public class TipGroupViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView titleTxt;
        private AppCompatTextView groupTotalTxt;
        private AppCompatTextView groupTipTxt;
        private AppCompatTextView withoutTipTxt;

        private RecyclerView childRecycler;

        public TipGroupViewHolder(@NonNull View itemView) {
            super(itemView);

            titleTxt = itemView.findViewById(R.id.idg_groupHeaderTxt);
            groupTotalTxt = itemView.findViewById(R.id.idg_groupTotalTxt);
            groupTipTxt = itemView.findViewById(R.id.idg_groupTipTxt);
            withoutTipTxt = itemView.findViewById(R.id.idg_withoutTipTxt);
            childRecycler = itemView.findViewById(R.id.idg_groupChildRecycler);
            // The layout manager is set once per inflated row; later binds only swap the child
            // adapter.
            childRecycler.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
