/*
 * Shows a list of transactions as selectable cards, each with amount, title, card number, date and
 * time, invoice number, a card-type icon and an optional signature image loaded through Glide.
 * Selection state lives on the Transaction objects in the caller's list, not in the adapter, so
 * onBindViewHolder reads it back on every bind. A tap on the card or its radio button goes through
 * selectItem. That method first reports the row to the ListItemClickListener, then flips that row
 * and clears every other, so after any tap at most one row is selected. Taps do nothing until
 * setListItemClickListener has been given a non-null listener.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class AllTransactionListAdapter extends RecyclerView.Adapter<AllTransactionListAdapter.RecentTxnViewHolder> {

    /**
     * Used for color lookups, the card-type drawable and Glide loads; the row inflater uses the
     * parent's context instead.
     */
    private Context context;

    /**
     * Held by reference, so the caller and this adapter share the selected flags set here, and
     * getItemCount reads its current size directly.
     */
    private ArrayList<Transaction> recentTxnList;

    /**
     * Stays null until setListItemClickListener is called; while it is null, taps change nothing.
     */
    private ListItemClickListener listItemClickListener = null;

    public AllTransactionListAdapter(Context context, ArrayList<Transaction> recentTxnList) {
        this.context = context;
        this.recentTxnList = recentTxnList;
    }

    @NonNull
    @Override
    public RecentTxnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recentlistitem, parent, false);
        return new RecentTxnViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentTxnViewHolder holder, int position) {

        final Transaction transactionObj = recentTxnList.get(position);

        final String totalAmount = transactionObj.getSumAmount();
        String transactionTitle = transactionObj.getTransactionTitle();
        String cardNo = transactionObj.getCardno();
        String invoiceNo = transactionObj.getInvoice();
        boolean isSelected = transactionObj.isSelected();
        // Date and time text built by Utils from the raw transaction data; it is replaced by " --
        // " below when Utils.checkStringValue rejects it.
        String date_time = Utils.getDateAndTimeFromTrnData(transactionObj.getTxnData());

        String signatureImagePath = transactionObj.getSignaturePath();

        // Selected rows get the primary_overlay background and others white; both branches set a
        // color, so a recycled holder never keeps the previous row's tint.
        holder.transactionCard.setCardBackgroundColor(context.getResources().getColor(isSelected ? R.color.primary_overlay : R.color.white));
        holder.cardCheck.setChecked(isSelected);

        // Each field falls back to a fixed placeholder when Utils.checkStringValue rejects it; the
        // amount gets Constants.DOLLAR_SIGN in front and the invoice a "#".
        holder.amountTxt.setText(Utils.checkStringValue(totalAmount) ? Constants.DOLLAR_SIGN + totalAmount : Constants.DEFAULT_AMOUNT);
        holder.transactionTitle.setText(Utils.checkStringValue(transactionTitle) ? transactionTitle : "");
        holder.cardNoTxt.setText(Utils.checkStringValue(cardNo) ? cardNo : "-");
        holder.dateTimeTxt.setText(Utils.checkStringValue(date_time) ? date_time : " -- ");
        holder.invoiceTxt.setText(Utils.checkStringValue(invoiceNo) ? "#" + invoiceNo : "-");

        // An icon id of 0 means there is no image for the card type. In that case the image view
        // is cleared.
        final Integer cardIcon = Utils.getCardTypeImage(transactionObj.getCardType());
        if (!cardIcon.equals(0)) {
            holder.cardType.setImageDrawable(AppCompatResources.getDrawable(context, cardIcon));
        } else {
            holder.cardType.setImageDrawable(null);
        }


        // The lambda captures the bind-time position; the notifyDataSetChanged after every
        // selection rebinds the visible rows, so these listeners are set again with current
        // positions.
        holder.transactionCard.setOnClickListener(v -> {
            selectItem(position);
        });

        holder.cardCheck.setOnClickListener((View.OnClickListener) v -> {
            selectItem(position);
        });

        // Visibility is set in both branches, so a reused holder that showed a signature is hidden
        // when the new row has no path.
        if (Utils.checkStringValue(signatureImagePath)) {
            holder.signatureImageView.setVisibility(View.VISIBLE);
            Glide.with(context).as(Drawable.class).load(signatureImagePath).into(holder.signatureImageView);

        } else holder.signatureImageView.setVisibility(View.GONE);
    }

    /**
     * Sets the flag of the row at position to isSelected, clears every other row, then redraws the
     * whole list. Example: with row 2 selected, a tap on row 2 calls this with (2, false) and
     * leaves no row selected; a tap on row 4 calls it with (4, true) and leaves only row 4
     * selected.
     */
    private void makeItemSelect(int position, boolean isSelected) {

        for (int i = 0; i < recentTxnList.size(); i++) {

            boolean selected = position == i && isSelected;
            recentTxnList.get(i).setSelected(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener is called before the flag flips, so it sees the row's state from before the
     * tap; without a listener the tap is ignored entirely.
     */
    private void selectItem(int position) {
        if (listItemClickListener != null) {
            Transaction recentTxnObj = recentTxnList.get(position);
            listItemClickListener.onItemClicked(position, recentTxnObj);
            makeItemSelect(position, !recentTxnObj.isSelected());
        }
    }

    @Override
    public int getItemCount() {
        return recentTxnList.size();
    }

    public void setListItemClickListener(ListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class RecentTxnViewHolder extends RecyclerView.ViewHolder {

        CardView transactionCard;

        AppCompatTextView amountTxt;
        AppCompatTextView transactionTitle;
        AppCompatTextView dateTimeTxt;
        AppCompatTextView cardNoTxt;
        AppCompatTextView invoiceTxt;
        AppCompatImageView cardType;
        AppCompatImageView signatureImageView;


        RadioButton cardCheck;

        public RecentTxnViewHolder(@NonNull View itemView) {
            super(itemView);

            transactionCard = itemView.findViewById(R.id.rtl_transactionCard);
            amountTxt = itemView.findViewById(R.id.rtl_amount);
            transactionTitle = itemView.findViewById(R.id.rtl_transactionTitle);
            dateTimeTxt = itemView.findViewById(R.id.rtl_datetime);
            cardNoTxt = itemView.findViewById(R.id.rtl_cardno);
            invoiceTxt = itemView.findViewById(R.id.rtl_invoice);
            signatureImageView = itemView.findViewById(R.id.rtl_signatureImageView);
            cardCheck = itemView.findViewById(R.id.rtl_checkBox);
            cardType = itemView.findViewById(R.id.card_type_image);
            // Shown by default; onBindViewHolder hides it again when the transaction has no
            // signature path.
            signatureImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static hooks that forward a tap to selectItem for the given adapter and position; the view
     * argument is not read.
     */
    public static void onTransactionCardClicked(AllTransactionListAdapter adapter, int position, View view) {
        adapter.selectItem(position);
    }

    public static void onCardCheckClicked(AllTransactionListAdapter adapter, int position, View view) {
        adapter.selectItem(position);
    }
}
