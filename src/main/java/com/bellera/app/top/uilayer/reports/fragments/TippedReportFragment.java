/*
 * Shows one tipped batch report as a header of totals above a list that holds either grouped
 * summary rows or flat transaction details. newInstance stores an RPBatchData in the argument
 * bundle, onCreateView reads it back into rpBatchData, and onViewCreated looks up the views,
 * applies the cash discount labels, sets up the list and then fills everything from the stored
 * batch. Grouped rows take precedence and are shown with the batch's tipped type; otherwise the
 * detail rows are shown with their column header, and a placeholder message appears when neither
 * list has rows. A static helper maps blank or "unknown" tag names to a fixed label.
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
import com.bellera.app.top.business.models.batch_report.RPBatchData;
import com.bellera.app.top.business.models.batch_report.RPBatchSummaryData;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.uilayer.adapters.AdapterDetailBatch;
import com.bellera.app.top.uilayer.adapters.TipGroupAdapter;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class TippedReportFragment extends Fragment {
    private Context context = null;

    private LinearLayout transactionLinear;
    AppCompatTextView textViewBatch, textViewTrans, textViewTotalAmount;
    AppCompatTextView textViewTip, textViewFee, textViewWithOutTip, textViewWithOutFee;
    private LinearLayout detailsListHeader;
    RecyclerView recyclerViewBatch;
    private LinearLayout noTransactionLayout;
    private AppCompatTextView respMsgTxt;
    private AppCompatTextView respDescriptionTxt;

    private static final String BATCH_DATA_KEY_DET = "BATCH_DATA_KEY_DET";
    /**
     * Label that getDefaultTagName returns in place of a missing or unknown tag name.
     */
    private static final String DEFAULT_TAG_LABEL = "NO TAG";
    AppCompatTextView withFeeTagTextView;
    AppCompatTextView withOutFeeTagTextView;

    /**
     * Set only in onCreateView from the arguments; it stays null when the fragment was built
     * without them.
     */
    private RPBatchData rpBatchData = null;

    /**
     * An empty or null name, or "unknown" in any case, gives "NO TAG"; for example "UNKNOWN" gives
     * "NO TAG", while "Patio" is returned unchanged.
     */
    public static String getDefaultTagName(String name){
        if(Utils.checkStringValue(name)){
            if(name.equalsIgnoreCase("unknown")){
                return DEFAULT_TAG_LABEL;
            } else {
                return name;
            }
        }else{
            return DEFAULT_TAG_LABEL;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_report_details, container, false);
        if(getArguments() != null) {
            // Read before onViewCreated so setDetailsData finds the batch; the cast requires the
            // argument to have been stored as an RPBatchData.
            rpBatchData = (RPBatchData) getArguments().getSerializable(BATCH_DATA_KEY_DET);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Captured first because the layout manager and both adapters are created with this
        // context.
        this.context = getActivity();

        transactionLinear = view.findViewById(R.id.abd_transactionLinear);
        textViewBatch = view.findViewById(R.id.abd_batch);
        textViewTrans = view.findViewById(R.id.abd_trans_id);
        textViewTotalAmount = view.findViewById(R.id.abd_tot_amount);
        textViewTip = view.findViewById(R.id.abd_val_tip);
        textViewFee = view.findViewById(R.id.abd_val_fee);
        textViewWithOutTip = view.findViewById(R.id.abd_val_with_out_tip);
        textViewWithOutFee = view.findViewById(R.id.abd_val_with_out_fee);
        detailsListHeader = view.findViewById(R.id.frd_detailsListHeader);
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
        // The layout manager is attached before setDetailsData chooses and sets an adapter.
        initRecycleView();
        setDetailsData(rpBatchData);
    }

    /**
     * Shows the transaction area and hides the placeholder, changing each visibility only when it
     * differs.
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

    public static TippedReportFragment newInstance(RPBatchData batches) {
        Bundle args = new Bundle();
        args.putSerializable(BATCH_DATA_KEY_DET, batches);
        TippedReportFragment fragment = new TippedReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null batch leaves every view as the layout defines it.
     */
    private void setDetailsData(RPBatchData BatchDatas) {
        if (BatchDatas != null) {
            String batchNo = BatchDatas.getBatch_number();
            String terminalID = BatchDatas.getProfile_name();
            String totalAmount = Utils.getFormattedDoubleNumber(BatchDatas.getBatch_total());
            String tip = Utils.getFormattedDoubleNumber(BatchDatas.getTip());
            String fee = Utils.getFormattedDoubleNumber(BatchDatas.getFee());
            String withOutFee = Utils.getFormattedDoubleNumber(BatchDatas.getWithout_fee());
            String withOutTip = Utils.getFormattedDoubleNumber(BatchDatas.getWithout_tip());

            // Shows the batch label, a space and the number, with 1 used when the number is empty
            // or null.
            SoftPosHelpers.appendAndSetText(new StringBuilder(getResources().getString(R.string.batch)).append(" "), !Utils.checkStringValue(batchNo) ? "1" : batchNo, textViewBatch);
            // The profile name is shown upper-cased, or a dash when it is empty or null.
            textViewTrans.setText(Utils.checkStringValue(terminalID) ? terminalID.toUpperCase() : "-");

            setUpHeaderLayout(totalAmount, tip, fee, withOutFee, withOutTip);

            // Both lists are expected to be non-null here, since their sizes are read without a
            // check; the placeholder is shown only when both are empty.
            if (BatchDatas.getBatch_details().size() > 0
                    || BatchDatas.getBatch_summary_group().size() > 0) {
                enableTransactionLayout(false);
                // Grouped rows win over detail rows: a batch with 3 grouped rows and 10 detail
                // rows shows the 3 grouped rows, and the detail header keeps its layout
                // visibility.
                if (BatchDatas.getBatch_summary_group().size() > 0) {
                    setDetailsGroupAdapter(BatchDatas.getBatch_summary_group());
                } else if (BatchDatas.getBatch_details().size() > 0) {
                    setDetailsListAdapter(BatchDatas.getBatch_details());
                }
            } else {
                showNoTransactionLayout(false);
            }
        }
    }

    private void setDetailsGroupAdapter(ArrayList<RPBatchSummaryData> batch_summary_group) {
        // The tipped type comes from the stored field rather than the parameter; this matches
        // because setDetailsData is always given rpBatchData.
        TipGroupAdapter adapter = new TipGroupAdapter(context, batch_summary_group,rpBatchData.getTippedType());
        recyclerViewBatch.setAdapter(adapter);
    }

    private void setDetailsListAdapter(ArrayList<BatchDetailsData> batch_details) {
        // The column header is made visible only for the flat detail list.
        detailsListHeader.setVisibility(View.VISIBLE);
        AdapterDetailBatch adapter = new AdapterDetailBatch(context, batch_details);
        recyclerViewBatch.setAdapter(adapter);
    }

    /**
     * Each amount shows Constants.DEFAULT_AMOUNT when its formatted string is empty or null, and
     * otherwise the result of Utils.checkAmountIsNegativeSign.
     */
    private void setUpHeaderLayout(String totalAmount, String tip, String fee, String withOutFee, String withOutTip) {
        textViewTotalAmount.setText(Utils.checkStringValue(totalAmount) ? Utils.checkAmountIsNegativeSign(totalAmount) : Constants.DEFAULT_AMOUNT);
        textViewTip.setText(Utils.checkStringValue(tip) ? Utils.checkAmountIsNegativeSign(tip) : Constants.DEFAULT_AMOUNT);
        textViewFee.setText(Utils.checkStringValue(fee) ? Utils.checkAmountIsNegativeSign(fee) : Constants.DEFAULT_AMOUNT);
        textViewWithOutFee.setText(Utils.checkStringValue(withOutFee) ? Utils.checkAmountIsNegativeSign(withOutFee) : Constants.DEFAULT_AMOUNT);
        textViewWithOutTip.setText(Utils.checkStringValue(withOutTip) ? Utils.checkAmountIsNegativeSign(withOutTip) : Constants.DEFAULT_AMOUNT);
    }

    /**
     * Message texts are written only on the hidden-to-visible change; this fragment always passes
     * false, so the no-transaction strings are used.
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

    public RPBatchData getBatchData(){
        return rpBatchData;
    }

    /**
     * Reads from the stored batch, so the fragment must have been created with a non-null batch
     * before this is called.
     */
    public String getTippedType() {
        return rpBatchData.getTippedType();
    }

    /**
     * Returns 0 when no batch was supplied.
     */
    public int getBatchTransactionCount(){
        return (rpBatchData != null) ? rpBatchData.getTransaction_no() : 0;
    }
}
