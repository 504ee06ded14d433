/*
 * Binds one row per RPBatchSummaryData group, showing the group's name and total and nesting a
 * TipChildAdapter list of that group's details inside the row. The type string given at
 * construction switches every row between a tip layout (tip total, amount without tip, tip
 * percentage) and a layout with card and type column titles. The tag filter, set through
 * setTagFilter, can further swap the tip block for a percentage-only block. Each bind both shows
 * and hides views, because a recycled row may last have been shown in the other mode.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.batch_report.RPBatchDetails;
import com.bellera.app.top.business.models.batch_report.RPBatchSummaryData;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class TipGroupAdapter extends RecyclerView.Adapter<TipGroupAdapter.TipGroupViewHolder> {
    private final Context context;
    private ArrayList<RPBatchSummaryData> summaryDataArrayList;
    /**
     * Compared with equalsIgnoreCase on every bind, so it must not be null.
     */
    private String type;
    /**
     * Null until setTagFilter is called; only the value "tip_tag_filter", in any case, changes the
     * tip layout.
     */
    private String tagFilter;

    public TipGroupAdapter(Context context, ArrayList<RPBatchSummaryData> summaryDataArrayList, String type) {
        this.context = context;
        this.summaryDataArrayList = summaryDataArrayList;
        this.type = type;
    }

    @NonNull
    @Override
    public TipGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tip_group, parent, false);
        return new TipGroupViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull TipGroupViewHolder holder, int position) {

        RPBatchSummaryData summaryData = summaryDataArrayList.get(position);
        String total = Utils.getFormattedDoubleNumber(summaryData.getSum());
        String groupType = summaryData.getType();

        // Only a value that passes Utils.checkStringValue and equals "unknown" in any letter case,
        // such as "Unknown", is relabelled NO TAG; any other value is shown as it is.
        if (Utils.checkStringValue(groupType) && groupType.equalsIgnoreCase("unknown")){
            groupType = "NO TAG";
        }
        holder.titleTxt.setText(groupType);
        // When the formatted sum fails Utils.checkStringValue, Constants.DEFAULT_AMOUNT is shown
        // in its place.
        holder.groupTotalTxt.setText(Utils.checkStringValue(total) ? Utils.checkAmountIsNegativeSign(total) : Constants.DEFAULT_AMOUNT);

        if (type.equalsIgnoreCase("tip")) {

            String totalTip = Utils.getFormattedDoubleNumber(summaryData.getTotalTip());
            String withoutTip = Utils.getFormattedDoubleNumber(summaryData.getWithout_Tip());
            String tipPercentage = Utils.getFormattedDoubleNumber(summaryData.getTip_percentage());

            // With the tip tag filter set, the group total is hidden and the percentage-only block
            // shows the formatted percentage followed by %, or "-" when that text fails the check.
            if (Utils.checkStringValue(tagFilter) && tagFilter.equalsIgnoreCase("tip_tag_filter")){
                holder.groupTotalTxt.setVisibility(View.GONE);
                holder.tipFilterPercentageLinear.setVisibility(View.VISIBLE);
                holder.tipPercentageFilterTxt.setText(Utils.checkStringValue(tipPercentage) ? tipPercentage + "%" : "-");
            } else {
                holder.tipLinear.setVisibility(View.VISIBLE);
            }

            // These tip fields are filled in both branches above, whichever tip block is visible.
            holder.groupTipTxt.setText(Utils.checkStringValue(totalTip) ? Utils.checkAmountIsNegativeSign(totalTip) : Constants.DEFAULT_AMOUNT);
            holder.withoutTipTxt.setText(Utils.checkStringValue(withoutTip) ? Utils.checkAmountIsNegativeSign(withoutTip) : "-");
            holder.tipPercentageTxt.setText(Utils.checkStringValue(tipPercentage) ? tipPercentage + "%" : "-");
            holder.tipTitleTxt.setVisibility(View.VISIBLE);

            // The card and type titles belong to the non-tip layout; they are hidden here in case
            // this recycled holder last showed that layout.
            if (holder.crdTitleTxt.getVisibility() == View.VISIBLE) {
                holder.crdTitleTxt.setVisibility(View.GONE);
            }
            if (holder.typeTitleTxt.getVisibility() == View.VISIBLE) {
                holder.typeTitleTxt.setVisibility(View.GONE);
            }
        } else {
            // In non-tip mode the tip block is hidden and the card and type titles are restored,
            // undoing what an earlier tip bind may have left on this holder.
            if (holder.tipLinear.getVisibility() == View.VISIBLE) {
                holder.tipLinear.setVisibility(View.GONE);
            }

            holder.crdTitleTxt.setVisibility(View.VISIBLE);
            holder.typeTitleTxt.setVisibility(View.VISIBLE);
            if (holder.tipTitleTxt.getVisibility() == View.VISIBLE) {
                holder.tipTitleTxt.setVisibility(View.GONE);
            }
        }

        ArrayList<RPBatchDetails> detailsArrayList = summaryData.getDetails();

        // A fresh TipChildAdapter is built on each bind. An empty detail list clears the adapter
        // so a recycled row does not keep the previous group's children. getDetails must not
        // return null, since size is called on it.
        if (detailsArrayList.size() > 0) {
            TipChildAdapter tipChildAdapter = new TipChildAdapter(context, detailsArrayList, type);
            holder.childRecycler.setAdapter(tipChildAdapter);
        } else {
            holder.childRecycler.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return summaryDataArrayList.size();
    }

    /**
     * Does not refresh anything itself; rows already on screen keep their layout until they are
     * bound again.
     */
    public void setTagFilter(String tagFilter) {
        this.tagFilter = tagFilter;
    }

    /**
     * Inner rather than static so the constructor can use the adapter's context, giving each child
     * list a vertical LinearLayoutManager once per holder.
     */
    public class TipGroupViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView titleTxt, groupTotalTxt, crdTitleTxt, typeTitleTxt, tipTitleTxt, groupTipTxt, withoutTipTxt, tipPercentageTxt, tipPercentageFilterTxt;
        private RecyclerView childRecycler;
        private LinearLayout tipLinear, tipFilterPercentageLinear;

        private LinearLayout itemHeader;
        private LinearLayout tipGroupHeader;

        public TipGroupViewHolder(@NonNull View itemView) {
            super(itemView);

            titleTxt = itemView.findViewById(R.id.itg_groupHeaderTxt);
            groupTotalTxt = itemView.findViewById(R.id.itg_groupTotalTxt);
            tipLinear = itemView.findViewById(R.id.itg_tipLinear);
            tipGroupHeader = itemView.findViewById(R.id.itg_headerLayout);
            tipFilterPercentageLinear = itemView.findViewById(R.id.itg_tipFilterPercentageLayout);
            tipPercentageFilterTxt = itemView.findViewById(R.id.itg_tipPercentageTxtFilter);
            crdTitleTxt = itemView.findViewById(R.id.itg_crdTitleTxt);
            typeTitleTxt = itemView.findViewById(R.id.itg_typeTitleTxt);
            tipTitleTxt = itemView.findViewById(R.id.itg_tipTitleTxt);
            groupTipTxt = itemView.findViewById(R.id.itg_groupTipTxt);
            withoutTipTxt = itemView.findViewById(R.id.itg_withoutTipTxt);
            tipPercentageTxt = itemView.findViewById(R.id.itg_tipPercentageTxt);
            childRecycler = itemView.findViewById(R.id.itg_groupChildRecycler);
            itemHeader = itemView.findViewById(R.id.itg_item_header);

            childRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }
}
