/*
 * Shows one batch's report details: a header with the batch number, profile name and amounts, then
 * either a transaction list or a "no transactions" panel. newInstance stores the BatchData as a
 * serializable argument, onCreateView reads it back into grpBatchData, and onViewCreated binds
 * every view before calling setDetailsData, which needs those views. The list uses a flat adapter
 * for the "default" detail type and a grouped adapter for any other type. getBatchData and
 * getBatchTransactionCount read the same stored batch.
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
import com.bellera.app.top.R.id;
import com.bellera.app.top.R.layout;
import com.bellera.app.top.R.string;
import com.bellera.app.top.business.models.batch_report.grouping.GRPDetailsData;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.uilayer.adapters.AdapterDetailBatch;
import com.bellera.app.top.uilayer.adapters.DetailGroupAdapter;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class DetailsGroupFragment extends Fragment {
    /**
     * Argument key shared by newInstance, which writes the batch, and onCreateView, which reads it
     * back.
     */
    private static final String BATCH_DATA_KEY_DET = "BATCH_DATA_KEY_DET";
    RecyclerView recyclerViewBatch;
    AppCompatTextView textViewBatch;
    AppCompatTextView textViewTrans;
    AppCompatTextView textViewTotalAmount;
    AppCompatTextView textViewTip;
    AppCompatTextView textViewFee;
    AppCompatTextView textViewWithOutTip;
    AppCompatTextView textViewWithOutFee;
    /**
     * Set from getActivity in onViewCreated and handed to both adapters, so it is null until the
     * view exists.
     */
    private Context context = null;
    private LinearLayout transactionLinear, detailsListHeader, noTransactionLayout;
    private AppCompatTextView respMsgTxt, respDescriptionTxt;
    AppCompatTextView withFeeTagTextView, withOutFeeTagTextView;
    /**
     * Null when the fragment has no arguments; then setDetailsData changes nothing and
     * getBatchTransactionCount returns 0.
     */
    private BatchData grpBatchData = null;


    public DetailsGroupFragment() {
    }

    /**
     * Shows the transaction area and hides the empty panel, changing each view only when it is not
     * already in the target state.
     */
    private void enableTransactionLayout(boolean isReversal) {
        if (transactionLinear.getVisibility() == View.GONE)
            transactionLinear.setVisibility(View.VISIBLE);

        if (noTransactionLayout.getVisibility() == View.VISIBLE) {
            noTransactionLayout.setVisibility(View.GONE);
        }
    }

    private void initRecycleView() {
        // RecyclerView lays out no items without a layout manager, so onViewCreated calls this
        // before setDetailsData sets an adapter.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewBatch.setLayoutManager(layoutManager);
    }

    public static DetailsGroupFragment newInstance(BatchData batchData) {
        Bundle args = new Bundle();
        // Kept in the arguments Bundle so the batch is still available when the system recreates
        // the fragment.
        args.putSerializable(BATCH_DATA_KEY_DET, batchData);
        DetailsGroupFragment fragment = new DetailsGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /*
     * Fills the header views from the batch data and sets the matching list adapter.
     */
    private void setDetailsData(BatchData batchData) {

        // With a null batch every view keeps its inflated content.
        if (batchData != null) {

            String batch_number = batchData.getBatch_number();
            String profile_name = batchData.getProfile_name();
            String batch_total = Utils.getFormattedDoubleNumber(batchData.getBatch_total());
            String tip = Utils.getFormattedDoubleNumber(batchData.getTip());
            String fee = Utils.getFormattedDoubleNumber(batchData.getFee());
            String without_fee = Utils.getFormattedDoubleNumber(batchData.getWithout_fee());
            String without_tip = Utils.getFormattedDoubleNumber(batchData.getWithout_tip());

            // The label is the batch resource string plus a space and the number; when
            // Utils.checkStringValue rejects the number, "1" is shown instead.
            SoftPosHelpers.appendAndSetText(new StringBuilder().append(getResources().getString(string.batch)).append(" "), (Utils.checkStringValue(batch_number) ? batch_number : "1"), textViewBatch);
            // The profile name is shown upper-cased, or "-" when it is rejected.
            textViewTrans.setText(Utils.checkStringValue(profile_name) ? profile_name.toUpperCase() : "-");
            setUpHeaderLayout(batch_total, tip, fee, without_fee, without_tip);

            // The list appears only when the flat list is non-null and either the flat or the
            // grouped list has entries. A null flat list goes to the empty panel even if groups
            // exist.
            if (batchData.getBatch_details() != null
                    && (batchData.getBatch_details().size() > 0 || batchData.getBatch_details_group().size() > 0)) {

                enableTransactionLayout(false);
                String detail_type = batchData.getDetail_type();

                // Matched case-insensitively, so "DEFAULT" picks the flat list. A null or any
                // other type, such as "group", picks the grouped adapter.
                if (Utils.checkStringValue(detail_type) && detail_type.equalsIgnoreCase("default")) {
                    ArrayList<BatchDetailsData> batchDetailsData = batchData.getBatch_details();
                    setDetailsListAdapter(batchDetailsData);
                } else {
                    ArrayList<GRPDetailsData> groupDetailsData = batchData.getBatch_details_group();
                    setDetailsGroupAdapter(groupDetailsData);
                }
            } else {
                // False selects the "no transaction" texts rather than the filter texts.
                showNoTransactionLayout(false);
            }
        }
    }

    private void setDetailsGroupAdapter(ArrayList<GRPDetailsData> grpDetailsData) {
        // The column header is not shown here; it stays as inflated because only the flat list
        // turns it on.
        DetailGroupAdapter adapterDetail = new DetailGroupAdapter(context, grpDetailsData);
        recyclerViewBatch.setAdapter(adapterDetail);
    }

    private void setDetailsListAdapter(ArrayList<BatchDetailsData> batchDetailsData) {
        // The column header is made visible only for the flat list.
        detailsListHeader.setVisibility(View.VISIBLE);
        AdapterDetailBatch adapterDetail = new AdapterDetailBatch(context, batchDetailsData);
        recyclerViewBatch.setAdapter(adapterDetail);
    }


    private void setUpHeaderLayout(String batch_total, String tip, String fee, String without_fee, String without_tip) {
        // Each amount is passed through Utils.checkAmountIsNegativeSign, or replaced by
        // Constants.DEFAULT_AMOUNT when Utils.checkStringValue rejects it.
        textViewTotalAmount.setText(Utils.checkStringValue(batch_total) ? Utils.checkAmountIsNegativeSign(batch_total) : Constants.DEFAULT_AMOUNT);
        textViewTip.setText(Utils.checkStringValue(tip) ? Utils.checkAmountIsNegativeSign(tip) : Constants.DEFAULT_AMOUNT);
        textViewFee.setText(Utils.checkStringValue(fee) ? Utils.checkAmountIsNegativeSign(fee) : Constants.DEFAULT_AMOUNT);
        textViewWithOutFee.setText(Utils.checkStringValue(without_fee) ? Utils.checkAmountIsNegativeSign(without_fee) : Constants.DEFAULT_AMOUNT);
        textViewWithOutTip.setText(Utils.checkStringValue(without_tip) ? Utils.checkAmountIsNegativeSign(without_tip) : Constants.DEFAULT_AMOUNT);
    }


    /*
     * Show no transaction found message.
     */
    private void showNoTransactionLayout(boolean isApplicable) {
        if (transactionLinear.getVisibility() == View.VISIBLE)
            transactionLinear.setVisibility(View.GONE);

        // The texts are written only when the panel was hidden, so a second call with a different
        // flag leaves the first message in place.
        if (noTransactionLayout.getVisibility() == View.GONE) {
            noTransactionLayout.setVisibility(View.VISIBLE);
            // True picks the filter-related message and description; false picks the
            // no-transaction pair.
            respMsgTxt.setText(getResources().getString(isApplicable ? string.no_details_filter : string.no_details_transaction));
            respDescriptionTxt.setText(getResources().getString(isApplicable ? string.no_details_filter_des : string.no_details_transaction_des));
        }
    }

    public BatchData getBatchData() {
        return grpBatchData;
    }

    public int getBatchTransactionCount() {
        // Returns 0 when no batch was supplied.
        if (grpBatchData != null)
            return grpBatchData.getTransaction_no();
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(layout.fragment_report_details, container, false);

        // Read here so grpBatchData is set before onViewCreated uses it.
        if (getArguments() != null)
            grpBatchData = (BatchData) getArguments().getSerializable(BATCH_DATA_KEY_DET);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        transactionLinear = view.findViewById(id.abd_transactionLinear);
        textViewBatch = view.findViewById(id.abd_batch);
        textViewTrans = view.findViewById(id.abd_trans_id);
        textViewTotalAmount = view.findViewById(id.abd_tot_amount);
        textViewTip = view.findViewById(id.abd_val_tip);
        textViewFee = view.findViewById(id.abd_val_fee);
        textViewWithOutTip = view.findViewById(id.abd_val_with_out_tip);
        textViewWithOutFee = view.findViewById(id.abd_val_with_out_fee);
        detailsListHeader = view.findViewById(id.frd_detailsListHeader);
        recyclerViewBatch = view.findViewById(id.abd_summary_batch);
        noTransactionLayout = view.findViewById(id.abc_noTransactionLayout);
        respMsgTxt = view.findViewById(id.lnt_respMsgTxt);
        respDescriptionTxt = view.findViewById(id.lnt_respDescriptionTxt);
        withFeeTagTextView = view.findViewById(id.abd_fee_tv);
        withOutFeeTagTextView = view.findViewById(id.abd_with_out_fee_tv);

        // When the "trueCashDiscount" preference is true, the two fee tags show the discount
        // labels. Otherwise, including when the preference is absent, the layout's own labels
        // remain.
        CommonAppPreference preference = new CommonAppPreference(getContext());
        boolean isTrueCash = preference.getBoolean("trueCashDiscount", false);

        if (isTrueCash) {
            withFeeTagTextView.setText(getResources().getString(string.discount));
            withOutFeeTagTextView.setText(getResources().getString(string.without_discount));
        }

        // The layout manager has to be in place before setDetailsData attaches an adapter.
        initRecycleView();

        // Runs last because every helper it calls writes to the views bound above.
        setDetailsData(grpBatchData);
    }

}
