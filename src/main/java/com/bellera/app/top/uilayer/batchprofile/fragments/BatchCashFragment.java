/*
 * Shows a batch's cash payments: the batch label, transaction count, formatted total and a
 * vertical list of entries, or a no-transaction panel when there is nothing to list. The
 * BatchProfiles travels through the fragment arguments from newInstance and is read back in
 * onCreateView. It is rendered in onViewCreated only after the views are looked up, so every view
 * exists before setDetailsData writes to it.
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

public class BatchCashFragment extends Fragment {

    private static final String BATCH_DATA_KEY_CASH = "BATCH_DATA_KEY_CASH";

    /**
     * Captured from the host activity in onViewCreated and used only to build the list adapter.
     */
    private Context           context = null;
    private BatchProfiles     batchProfiles = null;

    RecyclerView       recyclerViewBatch;
    AppCompatTextView         textViewBatch, textViewTrans, textViewTotalAmount;
    private LinearLayout noTransactionLayout,transactionLinear;

    public static BatchCashFragment newInstance (BatchProfiles batchProfiles) {

       Bundle args = new Bundle();

       args.putSerializable(BATCH_DATA_KEY_CASH, batchProfiles);

       BatchCashFragment fragment = new BatchCashFragment();

       fragment.setArguments(args);

       return fragment;
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       View rootView = inflater.inflate(R.layout.fragment_summary_cash, container, false);

       // Reads back the profile stored by newInstance; the fragment must be created through that
       // factory for these arguments to exist.
       batchProfiles = (BatchProfiles) getArguments().getSerializable(BATCH_DATA_KEY_CASH);

       return rootView;

    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {

       super.onViewCreated(view, savedInstanceState);

       context = getActivity();

       transactionLinear = view.findViewById(R.id.abc_transactionLinear);

       textViewBatch       = view.findViewById(R.id.abc_batch);
       textViewTrans       = view.findViewById(R.id.abc_trans_id);
       textViewTotalAmount = view.findViewById(R.id.abc_tot_amount);

       recyclerViewBatch   = view.findViewById(R.id.abc_summary_batch);
       noTransactionLayout = view.findViewById(R.id.abc_noTransactionLayout);

       // The layout manager is attached first so the list is ready when setDetailsData attaches an
       // adapter.
       initRecycleView();

       setDetailsData(batchProfiles);

    }
    private void initRecycleView () {
       recyclerViewBatch.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    private void setDetailsData(BatchProfiles batchProfiles) {

       // A null profile leaves every view at its layout default; neither the list nor the empty
       // panel is touched.
       if (batchProfiles != null) {

          String batch = batchProfiles.getBatch_number();

          // Falls back to batch 1 when the number fails Utils.checkStringValue; a number "7" gives
          // the batch string followed by " 7".
          String batch_text = getResources().getString(R.string.batch) + " " + (Utils.checkStringValue(batch) ? batch : "1");

          textViewBatch.setText(batch_text);

          if (batchProfiles.getCash_payment() != null) {

             // Copies the entries into a fresh list that is handed to the adapter; an empty copy
             // selects the no-transaction panel instead.
             ArrayList<BatchOthersData> dataList = new ArrayList<>(batchProfiles.getCash_payment().getData());

             if (dataList.size() > 0) {

                textViewTrans.setText(String.valueOf(batchProfiles.getCash_payment().getCash_txn_count()));

                String total = Constants.DOLLAR_SIGN + Utils.getFormattedDoubleNumber(batchProfiles.getCash_payment().getCash_payment_total());

                textViewTotalAmount.setText(total);

                setDetailsListAdapter(dataList);

             }
             else{

                showNoTransactionLayout();

             }

          }
          else{

             showNoTransactionLayout();

          }

       }

    }

    private void setDetailsListAdapter(ArrayList<BatchOthersData> arrayList) {

       AdapterAlterPaymentBatch adapter = new AdapterAlterPaymentBatch(context, arrayList);

       recyclerViewBatch.setAdapter(adapter);

    }

    private void showNoTransactionLayout() {

       // Each visibility change is guarded, so repeated calls leave the layout as it is.
       if (transactionLinear.getVisibility() == View.VISIBLE) {

          transactionLinear.setVisibility(View.GONE);

       }
       if (noTransactionLayout.getVisibility() == View.GONE) {

          noTransactionLayout.setVisibility(View.VISIBLE);

       }

    }
    /**
     * Requires a profile with non-null cash payment data; returns true only when at least one cash
     * entry exists.
     */
    public boolean isBatchCashDetailsAvailable() {

       return batchProfiles.getCash_payment().getData().size() > 0;
    }

    public BatchProfiles getBatchProfiles() {

       return batchProfiles;

    }
}
