/*
 * Shows the summary of one batch: a batch number, a profile name, five formatted amounts and a
 * list of per-line summary rows. newInstance stores the BatchData in the argument bundle, and
 * onCreateView reads it back into the batchData field. onViewCreated then binds the views, may
 * swap the fee labels for discount labels, sets up the RecyclerView and fills everything through
 * setSummaryData. The field must be read in onCreateView before onViewCreated uses it, which is
 * the order the fragment lifecycle calls them.
 */
package com.bellera.app.top.uilayer.batchprofile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchSummaryData;
import com.bellera.app.top.uilayer.adapters.AdapterSummaryBatch;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

/**
 * Summary fragment
 */
public class BatchSummaryFragment extends Fragment {
    /**
     * newInstance writes under this key and onCreateView reads under it, so both must keep using
     * this same constant or the batch is silently lost.
     */
    private static final String BATCH_DATA_KEY_SUM = "BATCH_DATA_KEY_SUM";

    //  recyclerView
    private RecyclerView recyclerViewbatch;
    /**
     * Their layout text is replaced by the discount strings only when the "trueCashDiscount"
     * preference is true; otherwise they keep whatever the layout defines.
     */
    AppCompatTextView withFeeTagTextView, withOutFeeTagTextView;

    //textView
    private AppCompatTextView textViewBatch;
    private AppCompatTextView textViewTrans;
    private AppCompatTextView textViewTotalAmount;
    private AppCompatTextView textViewTip;
    private AppCompatTextView textViewFee;
    private AppCompatTextView textViewWithOutTip;
    private AppCompatTextView textViewWithOutFee;

    //Host activity context
    private Context context = null;

    /**
     * Stays null when the fragment has no arguments or the key is absent; setSummaryData then
     * fills nothing and the views keep their layout text.
     */
    public BatchData batchData = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_summary, container, false);
        if (getArguments() != null) {
            batchData = (BatchData) getArguments().getSerializable(BATCH_DATA_KEY_SUM);

        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the adapter built later in setSummaryListAdapter.
        context = getActivity();
        textViewBatch = (AppCompatTextView) view.findViewById(R.id.abs_batch);
        textViewTrans = (AppCompatTextView) view.findViewById(R.id.abs_trans_id);
        textViewTotalAmount = (AppCompatTextView) view.findViewById(R.id.abs_tot_amount);
        textViewTip = (AppCompatTextView) view.findViewById(R.id.abs_val_tip);
        textViewFee = (AppCompatTextView) view.findViewById(R.id.abs_val_fee);
        textViewWithOutTip = (AppCompatTextView) view.findViewById(R.id.abs_val_with_out_tip);
        textViewWithOutFee = (AppCompatTextView) view.findViewById(R.id.abs_val_with_out_fee);
        recyclerViewbatch = (RecyclerView) view.findViewById(R.id.abs_summary_batch);
        withFeeTagTextView = (AppCompatTextView) view.findViewById(R.id.abs_fee_tv);
        withOutFeeTagTextView = (AppCompatTextView) view.findViewById(R.id.abs_with_out_fee_tv);

        // Defaults to false, so a missing preference leaves the fee wording from the layout.
        boolean discountFlag = new CommonAppPreference(getContext()).getBoolean("trueCashDiscount", false);
        if (discountFlag){
            withFeeTagTextView.setText(getResources().getString(R.string.discount));
            withOutFeeTagTextView.setText(getResources().getString(R.string.without_discount));
        }

        // The layout manager must be set before setSummaryData may attach an adapter, since a
        // RecyclerView without one lays out no rows.
        initRecycleView();
        setSummaryData(batchData);

    }


    private void initRecycleView() {
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the rows in normal,
        // non-reversed order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 1, false);
        recyclerViewbatch.setLayoutManager(layoutManager);
    }


    /**
     * Factory method for this fragment class.
     *
     * @return An instance of fragment.
     */
    public static BatchSummaryFragment newInstance(BatchData batchData) {
        Bundle args = new Bundle();
        args.putSerializable(BATCH_DATA_KEY_SUM, batchData);
        BatchSummaryFragment fragment = new BatchSummaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //Set data on to their respective fields.
    private void setSummaryData(BatchData batchData) {
        // A null batch leaves every field with its layout text and sets no adapter.
        if (batchData != null) {

            String batchNo = batchData.getBatch_number();
            String trasactionPrificle = batchData.getProfile_name();
            Utils.logPrint('I',"APIBatchJSON:::::updateToUI::: BatchNumber"+batchNo);
            String totalAmountBranch = Utils.getFormattedDoubleNumber(batchData.getBatch_total());
            String tipAmountBranch = Utils.getFormattedDoubleNumber(batchData.getTip());
            String feeAmountBranch = Utils.getFormattedDoubleNumber(batchData.getFee());
            String withOutFeeAmountBranch = Utils.getFormattedDoubleNumber(batchData.getWithout_fee());
            String withOutTipAmountBranch = Utils.getFormattedDoubleNumber(batchData.getWithout_tip());

            // Writes the "batch" string, a space and the number; for example, an empty number
            // shown as "1" gives "<batch string> 1".
            SoftPosHelpers.appendAndSetText(new StringBuilder().append(getResources().getString(R.string.batch)).append(" "), Utils.checkStringValue(batchNo) ? batchNo : "1", textViewBatch);
            // The profile name is shown upper-cased, or as "-" when Utils.checkStringValue rejects
            // it.
            textViewTrans.setText(Utils.checkStringValue(trasactionPrificle) ? trasactionPrificle.toUpperCase() : "-");
            // Each amount is formatted first, then passed through Utils.checkAmountIsNegativeSign
            // when checkStringValue accepts it, else Constants.DEFAULT_AMOUNT is shown; the same
            // rule applies to the next four fields.
            textViewTotalAmount.setText(Utils.checkStringValue(totalAmountBranch) ? Utils.checkAmountIsNegativeSign(totalAmountBranch) : Constants.DEFAULT_AMOUNT);
            textViewTip.setText(Utils.checkStringValue(tipAmountBranch) ? Utils.checkAmountIsNegativeSign(tipAmountBranch) : Constants.DEFAULT_AMOUNT);
            textViewFee.setText(Utils.checkStringValue(feeAmountBranch) ? Utils.checkAmountIsNegativeSign(feeAmountBranch) : Constants.DEFAULT_AMOUNT);
            textViewWithOutFee.setText(Utils.checkStringValue(withOutFeeAmountBranch) ? Utils.checkAmountIsNegativeSign(withOutFeeAmountBranch) : Constants.DEFAULT_AMOUNT);
            textViewWithOutTip.setText(Utils.checkStringValue(withOutTipAmountBranch) ? Utils.checkAmountIsNegativeSign(withOutTipAmountBranch) : Constants.DEFAULT_AMOUNT);


            //Pass the summary list to the adapter
            if (batchData.getBatch_summary() != null && batchData.getBatch_summary().size() > 0) {

                // Copies the rows into a new ArrayList, the type the adapter constructor takes.
                // When the summary is null or has no rows, no adapter is set and the list stays
                // empty.
                ArrayList<BatchSummaryData> batchDataarrayList = new ArrayList<>(batchData.getBatch_summary());
                setSummaryListAdapter(batchDataarrayList);
            }
        }
    }


    /**
     * Set Adapter and data
     */
    private void setSummaryListAdapter(ArrayList<BatchSummaryData> batchDataarrayList) {
        // Uses the activity context captured in onViewCreated, so this must not run before that
        // method.
        AdapterSummaryBatch adapterBatch = new AdapterSummaryBatch(context, batchDataarrayList);
        recyclerViewbatch.setAdapter(adapterBatch);
    }

    /**
     * Returns the same object read from the arguments, or null when there was none.
     */
    public BatchData getBatchData() {
        return batchData;
    }

}
