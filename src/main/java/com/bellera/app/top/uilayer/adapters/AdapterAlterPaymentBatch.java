/*
 * Shows the "other payment" records of a batch in a RecyclerView, one row per BatchOthersData
 * inflated from item_alter_payments. Each bind fills four text views: a one-based running number,
 * a type label, a transaction title prefix and a dollar amount. The constructor stores the
 * caller's list reference, so later changes to that list show only after the caller notifies the
 * adapter.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.open_batch.BatchOthersData;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class AdapterAlterPaymentBatch extends RecyclerView.Adapter<AdapterAlterPaymentBatch.AlterPaymentBatchViewHolder> {

    private final Context context;
    private ArrayList<BatchOthersData> alterPaymentsArrayList;

    public AdapterAlterPaymentBatch(Context context, ArrayList<BatchOthersData> alterPaymentsArrayList) {
        this.context = context;
        this.alterPaymentsArrayList = alterPaymentsArrayList;
    }

    @Override
    public AlterPaymentBatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alter_payments, parent, false);
        return new AlterPaymentBatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlterPaymentBatchViewHolder holder, int position) {
        BatchOthersData othersData = alterPaymentsArrayList.get(position);
        String othersCardType = othersData.getTransactionType();
        String othersDestType = othersData.getDestType();
        String amtStr = Utils.getFormattedDoubleNumber(othersData.getTotalAmount());
        String type = othersData.getTxName();
        String invoiceStr;
        // A WALLET entry with a valid destination type shows that destination; anything else shows
        // its transaction type, e.g. "WALLET" with destination "X" gives "X" and "CREDIT" gives
        // "CREDIT". getTransactionType must not be null, because equals is called on it.
        if (othersCardType.equals("WALLET") && Utils.checkStringValue(othersDestType))
            invoiceStr = othersDestType;
        else
            invoiceStr = othersCardType;
        // The running number comes from the position, so position 0 shows "1".
        holder.trn.setText(String.valueOf(position + 1));
        holder.crd.setText(invoiceStr);
        holder.tp.setText(Utils.getTransactionTitlePrefix(type));
        // When Utils.checkStringValue rejects the formatted amount, Constants.DEFAULT_AMOUNT is
        // shown instead of the dollar-prefixed value.
        holder.amountTxt.setText(Utils.checkStringValue(amtStr) ? Constants.DOLLAR_SIGN + amtStr : Constants.DEFAULT_AMOUNT);
    }

    public static class AlterPaymentBatchViewHolder extends RecyclerView.ViewHolder {

        /**
         * The holder resolves these views once, so binding only sets text.
         */
        AppCompatTextView amountTxt, crd, trn, tp;

        public AlterPaymentBatchViewHolder(View view) {
            super(view);
            amountTxt = (AppCompatTextView) view.findViewById(R.id.dba_amount);
            crd = (AppCompatTextView) view.findViewById(R.id.dba_crd);
            trn = (AppCompatTextView) view.findViewById(R.id.dba_trn);
            tp = (AppCompatTextView) view.findViewById(R.id.dba_tp);
        }
    }


    @Override
    public int getItemCount() {
        return alterPaymentsArrayList.size();
    }
}
