/*
 * Shows one batch report as a header of totals (batch total, tip, fee, and amounts without fee or
 * tip) above a list of the batch's summary rows. newInstance stores a BatchData in the argument
 * bundle, onCreateView reads it back into grpBatchData, and onViewCreated looks up every view,
 * applies the cash discount labels, sets up the list and only then fills it from the stored batch.
 * The summary type picks either a flat summary list with its column header or a grouped list, and
 * a placeholder message replaces the transaction area when there are no rows. The host can read
 * back the batch and its transaction count.
 */
package com.bellera.app.top.uilayer.reports.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.batch_report.grouping.GRPSummaryData;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchSummaryData;
import com.bellera.app.top.uilayer.adapters.AdapterSummaryBatch;
import com.bellera.app.top.uilayer.adapters.SummaryGroupAdapter;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class SummaryGroupFragment extends Fragment{

    private Context context = null;

    private LinearLayout transactionLinear;
    private LinearLayout headerLinear;
    AppCompatTextView textViewBatch, textViewTrans, textViewTotalAmount;
    AppCompatTextView withFeeTagTextView;
    AppCompatTextView withOutFeeTagTextView;
    AppCompatTextView textViewTip, textViewFee, textViewWithOutTip, textViewWithOutFee;
    private LinearLayout summaryListHeader;
    RecyclerView recyclerViewBatch;
    private LinearLayout noTransactionLayout;
    private AppCompatTextView respMsgTxt;
    private AppCompatTextView respDescriptionTxt;

    /**
     * newInstance writes the batch under this key and onCreateView reads it back, so both sides
     * must use the same key.
     */
    private static final String BATCH_DATA_KEY_SUM = "BATCH_DATA_KEY_SUM";
    /**
     * Stays null if the fragment was built without arguments; setDetailsData then leaves the views
     * untouched and getBatchTransactionCount returns 0.
     */
    private BatchData grpBatchData = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_report_details, container, false);
        if(getArguments() != null) {
            // Read here, before onViewCreated, so the field is already set when setDetailsData
            // runs; the cast requires the argument to have been stored as a BatchData.
            grpBatchData = (BatchData) getArguments().getSerializable(BATCH_DATA_KEY_SUM);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Captured before initRecycleView because the layout manager and both adapters are built
        // with this context.
        this.context = getActivity();

        transactionLinear = view.findViewById(R.id.abd_transactionLinear);
        headerLinear = view.findViewById(R.id.adb_headerLinear);
        textViewBatch = view.findViewById(R.id.abd_batch);
        textViewTrans = view.findViewById(R.id.abd_trans_id);
        textViewTotalAmount = view.findViewById(R.id.abd_tot_amount);
        textViewTip = view.findViewById(R.id.abd_val_tip);
        textViewFee = view.findViewById(R.id.abd_val_fee);
        textViewWithOutTip = view.findViewById(R.id.abd_val_with_out_tip);
        textViewWithOutFee = view.findViewById(R.id.abd_val_with_out_fee);
        summaryListHeader = view.findViewById(R.id.frd_summaryListHeader);
        recyclerViewBatch = view.findViewById(R.id.abd_summary_batch);
        noTransactionLayout = view.findViewById(R.id.abc_noTransactionLayout);
        respMsgTxt = view.findViewById(R.id.lnt_respMsgTxt);
        respDescriptionTxt = view.findViewById(R.id.lnt_respDescriptionTxt);
        withFeeTagTextView = view.findViewById(R.id.abd_fee_tv);
        withOutFeeTagTextView = view.findViewById(R.id.abd_with_out_fee_tv);
        // In cash discount mode the fee columns are labelled as discount
        if(new CommonAppPreference(getContext()).getBoolean("trueCashDiscount",false)){
            withFeeTagTextView.setText(getResources().getString(R.string.discount));
            withOutFeeTagTextView.setText(getResources().getString(R.string.without_discount));
        }
        // The layout manager is attached before setDetailsData so the adapter chosen there has a
        // vertical list to lay out into.
        initRecycleView();
        setDetailsData(grpBatchData);
    }

    /**
     * Shows the transaction area and hides the placeholder; each visibility is changed only when
     * it differs, so calling it again has no effect.
     */
    private void enableTransactionLayout(boolean enable){
        if(transactionLinear.getVisibility() == View.GONE){
            transactionLinear.setVisibility(View.VISIBLE);
        }
        if(noTransactionLayout.getVisibility() == View.VISIBLE){
            noTransactionLayout.setVisibility(View.GONE);
        }
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewBatch.setLayoutManager(layoutManager);
    }

    public static SummaryGroupFragment newInstance(BatchData batches) {
        Bundle args = new Bundle();
        args.putSerializable(BATCH_DATA_KEY_SUM, batches);
        SummaryGroupFragment fragment = new SummaryGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a null batch it returns at once and every view keeps the state it has in the layout.
     */
    private void setDetailsData(BatchData BatchDatas) {
        if (BatchDatas != null) {
            String batchNo = BatchDatas.getBatch_number();
            String terminalID = BatchDatas.getProfile_name();
            String totalAmount = Utils.getFormattedDoubleNumber(BatchDatas.getBatch_total());
            String tip = Utils.getFormattedDoubleNumber(BatchDatas.getTip());
            String fee = Utils.getFormattedDoubleNumber(BatchDatas.getFee());
            String withOutFee = Utils.getFormattedDoubleNumber(BatchDatas.getWithout_fee());
            String withOutTip = Utils.getFormattedDoubleNumber(BatchDatas.getWithout_tip());

            headerLinear.setBackgroundColor(getResources().getColor(R.color.purple_dark1));

            // Shows the batch label, a space and the batch number; an empty or null number is
            // shown as 1.
            SoftPosHelpers.appendAndSetText(new StringBuilder(getResources().getString(R.string.batch)).append(" "), !Utils.checkStringValue(batchNo) ? "1" : batchNo, textViewBatch);
            // The profile name goes upper-cased into the transaction id view, or a dash when it is
            // empty or null.
            textViewTrans.setText(Utils.checkStringValue(terminalID) ? terminalID.toUpperCase() : "-");

            setUpHeaderLayout(totalAmount, tip, fee, withOutFee, withOutTip);

                // The list is shown when the flat summary list is non-null and either it or the
                // grouped list has rows; a null flat list leads to the placeholder even when
                // grouped rows exist.
                if (BatchDatas.getBatch_summary() != null && (BatchDatas.getBatch_summary().size() > 0 || (BatchDatas.getBatch_summary_group() != null && BatchDatas.getBatch_summary_group().size() > 0))) {
                    enableTransactionLayout(false);

                    String summary_type = BatchDatas.getSummary_type();
                    // Only a summary type equal to "default", ignoring case, selects the flat
                    // list; any other value, null or empty included, selects the grouped list.
                    if (Utils.checkStringValue(summary_type) && summary_type.equalsIgnoreCase("default"))
                        setSummaryListAdapter(BatchDatas.getBatch_summary());
                    else
                        setSummaryGroupAdapter(BatchDatas.getBatch_summary_group());
                } else {
                    showNoTransactionLayout(false);
                }

        }
    }

    private void setSummaryGroupAdapter(ArrayList<GRPSummaryData> batch_summary_group) {
        SummaryGroupAdapter adapter = new SummaryGroupAdapter(context, batch_summary_group);
        recyclerViewBatch.setAdapter(adapter);
    }

    private void setSummaryListAdapter(ArrayList<BatchSummaryData> batch_summary) {
        // The column header is made visible only for the flat list; on the grouped path it keeps
        // its layout visibility.
        summaryListHeader.setVisibility(View.VISIBLE);
        AdapterSummaryBatch adapter = new AdapterSummaryBatch(context, batch_summary);
        recyclerViewBatch.setAdapter(adapter);
    }

    /**
     * Each amount falls back to Constants.DEFAULT_AMOUNT when its formatted string is empty or
     * null, and otherwise passes through Utils.checkAmountIsNegativeSign before display.
     */
    private void setUpHeaderLayout(String totalAmount, String tip, String fee, String withOutFee, String withOutTip) {
        textViewTotalAmount.setText(Utils.checkStringValue(totalAmount) ? Utils.checkAmountIsNegativeSign(totalAmount) : Constants.DEFAULT_AMOUNT);
        textViewTip.setText(Utils.checkStringValue(tip) ? Utils.checkAmountIsNegativeSign(tip) : Constants.DEFAULT_AMOUNT);
        textViewFee.setText(Utils.checkStringValue(fee) ? Utils.checkAmountIsNegativeSign(fee) : Constants.DEFAULT_AMOUNT);
        textViewWithOutFee.setText(Utils.checkStringValue(withOutFee) ? Utils.checkAmountIsNegativeSign(withOutFee) : Constants.DEFAULT_AMOUNT);
        textViewWithOutTip.setText(Utils.checkStringValue(withOutTip) ? Utils.checkAmountIsNegativeSign(withOutTip) : Constants.DEFAULT_AMOUNT);
    }

    /**
     * The message texts are set only when the placeholder goes from hidden to visible, so a second
     * call keeps the first message; isFiltered picks the filter strings, and this fragment always
     * passes false.
     */
    private void showNoTransactionLayout(boolean isFiltered){
        if(transactionLinear.getVisibility() == View.VISIBLE){
            transactionLinear.setVisibility(View.GONE);
        }

        if(noTransactionLayout.getVisibility() == View.GONE){
            noTransactionLayout.setVisibility(View.VISIBLE);
            respMsgTxt.setText(getResources().getString(isFiltered ? R.string.no_details_filter : R.string.no_details_transaction));
            respDescriptionTxt.setText(getResources().getString(isFiltered ? R.string.no_details_filter_des : R.string.no_details_transaction_des));
        }
    }

    public BatchData getBatchData(){
        return grpBatchData;
    }

    /**
     * Returns 0 when no batch was supplied.
     */
    public int getBatchTransactionCount(){
        return (grpBatchData != null)? grpBatchData.getTransaction_no() : 0;
    }
}
