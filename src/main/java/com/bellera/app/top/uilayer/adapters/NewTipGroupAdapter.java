/*
 * Lays out a tipped-amount report as a flat list that mixes header rows and item rows. Each row is
 * described by a ViewItemsModel whose type string picks the layout. Header rows show totals from a
 * TippedReportHeader. Item rows host a nested vertical RecyclerView fed by a TipGroupAdapter,
 * which is built from the row's list and gets the report type and tag filter given to this
 * adapter. Errors during typing and binding are logged and swallowed, so a bad row renders empty
 * instead of stopping the list.
 */
package com.bellera.app.top.uilayer.adapters;

import static com.bellera.app.top.utility.Utils.getAmountWithDollarSign;
import static com.bellera.app.top.utility.Utils.logPrint;
import static com.bellera.app.top.utility.Utils.stackTraceToString;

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
import com.bellera.app.top.business.models.batch_report.RPBatchSummaryData;
import com.bellera.app.top.uilayer.reports.TippedReportHeader;
import com.bellera.app.top.uilayer.reports.ViewItemsModel;
import com.bellera.app.top.utility.CommonAppPreference;

import java.util.ArrayList;
import java.util.Objects;

public class NewTipGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType. Any other type string maps to 2, which
     * onCreateViewHolder serves with a blank view.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;

    private ArrayList<ViewItemsModel> viewItemsModelArrayList;

    private ArrayList<RPBatchSummaryData> summaryDataArrayList;

    /**
     * Passed unchanged to every nested TipGroupAdapter created in onBindViewHolder.
     */
    private String type, tagFilter;

    public NewTipGroupAdapter(Context context, ArrayList<ViewItemsModel> viewItemsModelArrayList,
                              String type, String tagFilter) {
        this.context = context;
        this.viewItemsModelArrayList = viewItemsModelArrayList;
        this.type = type;
        this.tagFilter = tagFilter;
    }

    @Override
    public int getItemCount() {
        logPrint('E', "onBindViewHolder getItemCount" + viewItemsModelArrayList.size());
        try {
            return viewItemsModelArrayList.size();
        } catch (Exception e) {
            logPrint('E', stackTraceToString(e));
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Matching is exact and case-sensitive through Objects.equals, so a null type or a
            // spelling such as "header" falls to type 2 and shows as an empty row.
            if (Objects.equals(viewItemsModelArrayList.get(position).getType(), "Header"))
                return TYPE_HEADER;
            else if (Objects.equals(viewItemsModelArrayList.get(position).getType(), "Item"))
                return TYPE_ITEM;
            else return 2;
        } catch (Exception e) {
            // A failed lookup, such as an index past the end of the list, also yields the blank
            // type 2.
            logPrint('E', stackTraceToString(e));
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        logPrint('E', "onBindViewHolder");
        try {
            if (viewHolder instanceof HeaderViewHolder) {
                logPrint('E', "onBindViewHolder HeaderViewHolder");
                HeaderViewHolder headViewHolder = (HeaderViewHolder) viewHolder;
                try {
                    // The instanceof check skips binding when a header row carries some other
                    // object, which leaves the inflated layout's default text in place.
                    if (viewItemsModelArrayList.get(position).getObject() instanceof TippedReportHeader) {
                        TippedReportHeader header = (TippedReportHeader) viewItemsModelArrayList.get(position).getObject();
                        // Each total is formatted with getAmountWithDollarSign; the batch and
                        // profile name are shown as given.
                        headViewHolder.textViewTotalAmount.setText(getAmountWithDollarSign(header.getTotalAmount()));
                        headViewHolder.textViewTip.setText(getAmountWithDollarSign(header.getTotalTip()));
                        headViewHolder.textViewFee.setText(getAmountWithDollarSign(header.getTotalFee()));
                        headViewHolder.textViewWithOutFee.setText(getAmountWithDollarSign(header.getTotalWithOutFee()));
                        headViewHolder.textViewWithOutTip.setText(getAmountWithDollarSign(header.getTotalWithOutTip()));
                        headViewHolder.textViewBatch.setText(header.getBatch());
                        headViewHolder.textViewTrans.setText(header.getProfileName());
                        // The preference is read on every bind. When trueCashDiscount is set, the
                        // fee columns are relabelled as discount columns; when it is false, the
                        // labels are left as they are.
                        if (new CommonAppPreference(context).getBoolean("trueCashDiscount", false)) {
                            headViewHolder.withFeeTagTextView.setText(context.getResources().getString(R.string.discount));
                            headViewHolder.withOutFeeTagTextView.setText(context.getResources().getString(R.string.without_discount));
                        }
                    }
                } catch (Exception e) {
                    logPrint('E', stackTraceToString(e));
                }
            } else if (viewHolder instanceof ItemViewHolder) {
                try {
                    logPrint('E', "onBindViewHolder ItemViewHolder");
                    ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                    // Item rows must carry an ArrayList as their object. Anything else throws
                    // ClassCastException here, which the catch below logs, and the nested list is
                    // left without an adapter.
                    ArrayList changedGroupModelArray = (ArrayList) viewItemsModelArrayList.get(position).getObject();
                    // A new inner adapter is built on every bind, so the nested list always
                    // reflects the row's current list and filter.
                    TipGroupAdapter tipGroupAdapter = new TipGroupAdapter(context, changedGroupModelArray, type);
                    tipGroupAdapter.setTagFilter(tagFilter);
                    itemViewHolder.itemRecyclerView.setAdapter(tipGroupAdapter);
                } catch (Exception e) {
                    logPrint('E', stackTraceToString(e));
                }
            }
        } catch (Exception e) {
            logPrint('E', stackTraceToString(e));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tipped_report_item, viewGroup, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tipped_report_header, viewGroup, false);
            return new HeaderViewHolder(v);
        }
        // Fallback for type 2: an anonymous holder around an empty View, so an unknown row takes
        // up a slot but draws nothing.
        return new RecyclerView.ViewHolder(new View(viewGroup.getContext())) {
        };
    }

    /**
     * Non-static so it can reach the adapter's context when it creates the layout manager.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private androidx.recyclerview.widget.RecyclerView itemRecyclerView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRecyclerView = itemView.findViewById(R.id.abd_summary_batch);
            // The layout manager is set once here, so each bind only has to swap in a new adapter.
            itemRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textViewTotalAmount, textViewTip, textViewFee, textViewBatch,
                textViewTrans, textViewWithOutFee, textViewWithOutTip, withFeeTagTextView, withOutFeeTagTextView;

        LinearLayout headerLayout;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewTotalAmount = itemView.findViewById(R.id.abd_tot_amount);
            textViewTip = itemView.findViewById(R.id.abd_val_tip);
            textViewFee = itemView.findViewById(R.id.abd_val_fee);
            textViewWithOutTip = itemView.findViewById(R.id.abd_val_with_out_tip);
            textViewWithOutFee = itemView.findViewById(R.id.abd_val_with_out_fee);
            textViewBatch = itemView.findViewById(R.id.abd_batch);
            textViewTrans = itemView.findViewById(R.id.abd_trans_id);
            headerLayout = itemView.findViewById(R.id.adb_headerLinear);
            // These two label views are the ones renamed when the cash discount preference is on.
            withFeeTagTextView = itemView.findViewById(R.id.abd_fee_tv);
            withOutFeeTagTextView = itemView.findViewById(R.id.abd_with_out_fee_tv);

        }

    }
}
