/*
 * Shows the detail transactions of a batch, one row per BatchDetailsData inflated from
 * item_detail_batch. Each bind formats the record through Utils into a dollar amount, a card-type
 * prefix, the invoice number, a transaction title prefix and the last four account digits. The
 * list passed to the constructor is stored as is and read on every bind and count.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class AdapterDetailBatch extends RecyclerView.Adapter<AdapterDetailBatch.DetailBatchViewHolder> {

    private final Context context;
    private ArrayList<BatchDetailsData> detailList;

    public AdapterDetailBatch(Context context, ArrayList<BatchDetailsData> detailList) {
        this.context = context;
        this.detailList = detailList;
    }

    @Override
    public DetailBatchViewHolder onCreateViewHolder(ViewGroup parent, int p1) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detail_batch, parent, false);
        return new DetailBatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailBatchViewHolder holder, int p) {
        BatchDetailsData batchDetailsData = detailList.get(p);
        String amountStr = Utils.getFormattedDoubleNumber(batchDetailsData.getAmount());
        String cardType = batchDetailsData.getCard();
        String details = batchDetailsData.getType();
        String acct = batchDetailsData.getAccount();

        // When Utils.checkStringValue rejects the formatted amount, Constants.DEFAULT_AMOUNT is
        // shown.
        holder.amountTxt.setText(Utils.checkStringValue(amountStr) ? Constants.DOLLAR_SIGN + amountStr : Constants.DEFAULT_AMOUNT);
        holder.crd.setText(Utils.getCardTypePrefix(cardType));
        // The invoice number is parsed to an int and printed again, which drops leading zeros
        // ("000123" shows "123"). A value that passes the check but is not numeric throws
        // NumberFormatException; a rejected one leaves the cell empty.
        holder.trn.setText(Utils.checkStringValue(batchDetailsData.getInvoiceNumber()) ? String.valueOf(Integer.parseInt(batchDetailsData.getInvoiceNumber())) : "");
        holder.tp.setText(Utils.getTransactionTitlePrefix(details));
        // Only the last four digits of the account are shown, as Utils.getCardLast4Digits returns
        // them.
        holder.acct.setText(Utils.getCardLast4Digits(acct));
    }

    public static class DetailBatchViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView amountTxt, crd, trn, tp, acct;

        public DetailBatchViewHolder(View view) {
            super(view);
            amountTxt = (AppCompatTextView) view.findViewById(R.id.db_amount);
            crd = (AppCompatTextView) view.findViewById(R.id.db_crd);
            trn = (AppCompatTextView) view.findViewById(R.id.db_trn);
            tp = (AppCompatTextView) view.findViewById(R.id.db_tp);
            acct = (AppCompatTextView) view.findViewById(R.id.db_acct);
        }
    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }
}
