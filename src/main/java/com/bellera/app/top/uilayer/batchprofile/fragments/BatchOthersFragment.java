/*
 * Shows the alternate-payment part of a batch profile: the batch number, a transaction count, a
 * total and a list drawn by AdapterAlterPaymentBatch, or an empty-state message when there are no
 * such payments. newInstance stores the BatchProfiles in the arguments, and onCreateView reads it
 * back. onViewCreated then binds the views, colours the total and header rows, sets up the list
 * and calls setDetailsData to draw the profile.
 */
package com.bellera.app.top.uilayer.batchprofile.fragments;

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

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.open_batch.BatchOthersData;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.uilayer.adapters.AdapterAlterPaymentBatch;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class BatchOthersFragment extends Fragment {
    private Context context = null;
    private LinearLayout transactionLinear, batchTotalLinear, headerLinear, noTransactionLayout;
    private static final String BATCH_DATA_KEY_OTHERS = "BATCH_DATA_KEY_OTHERS";
    AppCompatTextView textViewBatch, textViewTrans, textViewTotalAmount;
    RecyclerView recyclerViewBatch;
    private AppCompatTextView respMsgTxt, respDescriptionTxt;
    /**
     * Profile read from the arguments in onCreateView; null if no arguments were set.
     */
    private BatchProfiles batchProfiles = null;

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewBatch.setLayoutManager(linearLayoutManager);
    }

    /**
     * Only the profile is passed, through the serialized arguments bundle.
     */
    public static BatchOthersFragment newInstance(BatchProfiles batchData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BATCH_DATA_KEY_OTHERS, batchData);
        BatchOthersFragment fragment = new BatchOthersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null profile leaves the views as inflated; a blank batch number shows as "1".
     */
    private void setDetailsData(BatchProfiles dataBatch) {

        if (dataBatch != null) {
            String batchNo = dataBatch.getBatch_number();
            textViewBatch.setText(new StringBuilder().append(
                            getResources().getString(R.string.batch)).append(" ")
                    .append(Utils.checkStringValue(batchNo) ? batchNo : "1").toString());

            if (dataBatch.getAlter_payments() != null) {
                String totalAmnt = Utils.getFormattedDoubleNumber(dataBatch.getAlter_payments().getAlter_payment_total());
                // The copy throws if getData returns null while alter payments are present.
                ArrayList<BatchOthersData> batchOtherList = new ArrayList<>(dataBatch.getAlter_payments().getData());
                if (batchOtherList.size() > 0) {
                    // The count comes from the server's alter_txn_count, not from the size of the
                    // list.
                    textViewTrans.setText(String.valueOf(dataBatch.getAlter_payments().getAlter_txn_count()));
                    // A total that Utils.checkStringValue rejects shows as
                    // Constants.DEFAULT_AMOUNT; otherwise it goes through
                    // Utils.checkAmountIsNegativeSign.
                    textViewTotalAmount.setText(Utils.checkStringValue(totalAmnt) ?
                            Utils.checkAmountIsNegativeSign(totalAmnt) : Constants.DEFAULT_AMOUNT);
                    setDetailsListAdapter(batchOtherList);
                } else {
                    showNoTransactionLayout();
                }
            } else {
                showNoTransactionLayout();
            }


        }
    }

    private void setDetailsListAdapter(ArrayList<BatchOthersData> batchDetailsDataList) {

        AdapterAlterPaymentBatch adpDetail = new AdapterAlterPaymentBatch(context, batchDetailsDataList);
        recyclerViewBatch.setAdapter(adpDetail);
    }

    /**
     * The texts are set only on the switch from GONE to VISIBLE, so repeated calls change nothing
     * further.
     */
    private void showNoTransactionLayout() {
        if (transactionLinear.getVisibility() == View.VISIBLE) {
            transactionLinear.setVisibility(View.GONE);
        }
        if (noTransactionLayout.getVisibility() == View.GONE) {
            noTransactionLayout.setVisibility(View.VISIBLE);
            respMsgTxt.setText(getResources().getString(R.string.no_other_transaction));
            respDescriptionTxt.setText(getResources().getString(R.string.no_other_transaction_des));
        }
    }

    public BatchProfiles getBatchProfiles() {
        return batchProfiles;
    }

    /**
     * True only when the profile, its alter payments and at least one payment row exist.
     */
    public boolean isBatchOthersDetailsAvailable() {
        return (batchProfiles != null && batchProfiles.getAlter_payments() != null
                && batchProfiles.getAlter_payments().getData().size() > 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary_cash, container, false);
        if (getArguments() != null)
            batchProfiles = (BatchProfiles) getArguments().getSerializable(BATCH_DATA_KEY_OTHERS);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        transactionLinear = view.findViewById(R.id.abc_transactionLinear);
        batchTotalLinear = view.findViewById(R.id.abc_batchTotalLinear);
        headerLinear = view.findViewById(R.id.abc_headerLinear);
        textViewBatch = view.findViewById(R.id.abc_batch);
        textViewTrans = view.findViewById(R.id.abc_trans_id);
        textViewTotalAmount = view.findViewById(R.id.abc_tot_amount);
        recyclerViewBatch = view.findViewById(R.id.abc_summary_batch);
        noTransactionLayout = view.findViewById(R.id.abc_noTransactionLayout);
        respMsgTxt = view.findViewById(R.id.lnt_respMsgTxt);
        respDescriptionTxt = view.findViewById(R.id.lnt_respDescriptionTxt);

        // The total and header rows are coloured in code, so they override any background set in
        // the layout.
        batchTotalLinear.setBackgroundColor(getResources().getColor(R.color.green));
        headerLinear.setBackgroundColor(getResources().getColor(R.color.green_light2));
        initRecycleView();

        setDetailsData(batchProfiles);

    }

}
