/*
 * Lists RPBatchDetails rows for a batch report, each showing the invoice number, the account
 * passed through Utils.getCardLast4Digits and the formatted sum amount. The type given to the
 * constructor picks the variant for every row. A type of "tip", in any letter case, shows the tip
 * amount and hides the card-type and transaction-type columns. Any other type shows those two
 * columns with prefixes from Utils and hides the tip. Because the type is fixed per adapter, one
 * list never mixes the two variants.
 */
package com.bellera.app.top.uilayer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.batch_report.RPBatchDetails;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class TipChildAdapter extends RecyclerView.Adapter<TipChildAdapter.GroupDetailsViewHolder> {

    private final Context context;
    /**
     * Compared with equalsIgnoreCase on every bind, so it must not be null.
     */
    private String type;

    private ArrayList<RPBatchDetails> detailList = new ArrayList<>();

    public TipChildAdapter(Context applicationContext, ArrayList<RPBatchDetails> detailList, String type) {
        this.context = applicationContext;
        this.detailList = detailList;
        this.type = type;
    }

    public static class GroupDetailsViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView trn;
        AppCompatTextView crd;
        AppCompatTextView tp;
        AppCompatTextView acct;
        AppCompatTextView amountTxt;
        AppCompatTextView tipAmountTxt;

        public GroupDetailsViewHolder(View v) {
            super(v);

            trn = v.findViewById(R.id.itc_trn);
            crd = v.findViewById(R.id.itc_crd);
            tp = v.findViewById(R.id.itc_tp);
            acct = v.findViewById(R.id.itc_acct);
            tipAmountTxt = v.findViewById(R.id.itc_tipAmountTxt);
            amountTxt = v.findViewById(R.id.itc_amount);
        }
    }

    @NonNull
    @Override
    public GroupDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tip_child, parent, false);
        return new GroupDetailsViewHolder(itemView);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onBindViewHolder(GroupDetailsViewHolder holder, int position) {
        RPBatchDetails mData = detailList.get(position);

        String invoice = mData.getInvoice();
        String cardType = mData.getCard();
        String transactionType = mData.getType();
        String acct = mData.getAccount();
        String amountStr = Utils.getFormattedDoubleNumber(mData.getSumAmount());

        double tipTotal = mData.getTipTotal();

        // The invoice is parsed as an int and printed back, which drops leading zeros: "000123"
        // becomes "123". A non-numeric invoice throws NumberFormatException during the bind.
        holder.trn.setText(Utils.checkStringValue(invoice) ? String.valueOf(Integer.parseInt(invoice)) : "");
        holder.acct.setText(Utils.getCardLast4Digits(acct));
        // The dollar sign is prepended to the formatted amount, and DEFAULT_AMOUNT replaces it
        // when formatting gives a string that fails the check.
        holder.amountTxt.setText(Utils.checkStringValue(amountStr) ? Constants.DOLLAR_SIGN + amountStr : Constants.DEFAULT_AMOUNT);


        if (type.equalsIgnoreCase("tip")) {

            holder.tipAmountTxt.setVisibility(View.VISIBLE);
            String tipStr = Utils.getFormattedDoubleNumber(tipTotal);
            holder.tipAmountTxt.setText(Utils.checkStringValue(tipStr) ? Constants.DOLLAR_SIGN + tipStr : Constants.DEFAULT_AMOUNT);

            // The visibility checks only avoid redundant calls; after this branch both the card
            // and type columns are always gone.
            if (holder.crd.getVisibility() == View.VISIBLE)
                holder.crd.setVisibility(View.GONE);

            if (holder.tp.getVisibility() == View.VISIBLE)
                holder.tp.setVisibility(View.GONE);
        } else {

            // Both columns are made visible explicitly, which mirrors how the tip branch hides
            // them.
            holder.crd.setVisibility(View.VISIBLE);
            holder.tp.setVisibility(View.VISIBLE);

            holder.crd.setText(Utils.getCardTypePrefix(cardType));
            holder.tp.setText(Utils.getTransactionTitlePrefix(transactionType));

            // This hides the tip column for non-tip types, so only the card and type columns carry
            // extra detail.
            if (holder.tipAmountTxt.getVisibility() == View.VISIBLE)
                holder.tipAmountTxt.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }
}
