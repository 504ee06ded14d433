/*
 * Lists wallet transactions as cards that can be selected one at a time. Each card shows the
 * amount after a dollar sign, the title, the payment method, the confirmation id after a #, the
 * date and time, and a fixed wallet icon. Taps on the card or its radio button, whether from the
 * lambdas set during binding or from the static dispatch methods, end in selectItem. That method
 * reports the transaction to the ListItemClickListener and then toggles the transaction's
 * selection. The selected flag is stored on each WalletTransaction, and binding reads it to colour
 * the card and check the button.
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

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.utility.Constants;

import java.util.ArrayList;

public class WalletAdapterRecentTxnList extends RecyclerView.Adapter<WalletAdapterRecentTxnList.RecentTxnViewHolder> {
    private Context context;
    private ArrayList<WalletTransaction> recentTxnList = new ArrayList<>();
    private ListItemClickListener listItemClickListener = null;

    public WalletAdapterRecentTxnList(Context context, ArrayList<WalletTransaction> recentTxnList) {
        this.context = context;
        this.recentTxnList = recentTxnList;
    }

    @NonNull
    @Override
    public RecentTxnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recentlistitem_wallet, parent, false);
        return new RecentTxnViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentTxnViewHolder holder, final int position) {

        // The model's isSelected flag is the only selection state; the card colour and the radio
        // state are redrawn from it on each bind.
        WalletTransaction wallletTransaction = this.recentTxnList.get(position);

        String sumAmount = wallletTransaction.getSumAmount();
        String transTitle = wallletTransaction.getTransactionTitle();
        String cardNo = wallletTransaction.getWalletPaymentMethod();
        boolean isSelected = wallletTransaction.isSelected();
        String invoiceStatus = wallletTransaction.getWalletConfirmationId();

        holder.transactionCard.setCardBackgroundColor(context.getResources().getColor((isSelected ? R.color.primary_overlay : R.color.white)));
        holder.cardCheck.setChecked(isSelected);

        holder.amountTxt.setText(Constants.DOLLAR_SIGN + sumAmount);
        holder.transactionTitle.setText(transTitle);
        holder.cardNoTxt.setText(cardNo);

        holder.invoiceTxt.setText("#"+invoiceStatus);
        holder.dateTimeTxt.setText(wallletTransaction.getTxnDateTime());

        Drawable walletLogo_drawable = AppCompatResources.getDrawable(context, R.mipmap.ic_wallet);
        holder.cardType.setImageDrawable(walletLogo_drawable);

        // These lambdas capture the position from bind time. The full refresh in makeItemSelect
        // rebinds every row, so the lambdas are renewed after each selection.
        holder.transactionCard.setOnClickListener(v -> onSelectClick(position, v));
        holder.cardCheck.setOnClickListener(v -> onCheckClick(position, v));
    }

    private void onSelectClick(int position, View view) {
        selectItem(position);
    }

    private void onCheckClick(int position, View view) {
        selectItem(position);
    }

    // Notifies the listener and toggles the clicked item as the only selected one
    private void selectItem(int position) {
        // If no listener is set, the click is ignored entirely, including the selection toggle.
        if (listItemClickListener != null) {
            WalletTransaction transaction = recentTxnList.get(position);
            // The listener runs before the toggle, so it sees the transaction's selection as it
            // was before this tap.
            listItemClickListener.onItemClicked(position, transaction);
            makeItemSelect(position, !transaction.isSelected());
        }
    }

    @Override
    public int getItemCount() {
        return recentTxnList.size();
    }

    public void setListItemClickListener(ListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    public static class RecentTxnViewHolder extends RecyclerView.ViewHolder {

        CardView transactionCard;
        RadioButton cardCheck;
        AppCompatTextView transactionTitle, amountTxt, dateTimeTxt, cardNoTxt, invoiceTxt;
        AppCompatImageView cardType;

        public RecentTxnViewHolder(@NonNull View itemView) {
            super(itemView);

            transactionCard = itemView.findViewById(R.id.rtl_transactionCard);
            transactionTitle = itemView.findViewById(R.id.rtl_transactionTitle);
            amountTxt = itemView.findViewById(R.id.rtl_amount);
            dateTimeTxt = itemView.findViewById(R.id.rtl_datetime);
            cardNoTxt = itemView.findViewById(R.id.rtl_cardno);
            invoiceTxt = itemView.findViewById(R.id.rtl_invoice);
            cardCheck = itemView.findViewById(R.id.rtl_checkBox);
            cardType = itemView.findViewById(R.id.card_type_image);
        }
    }

    /**
     * Clears every item, then marks only the given position when isSelect is true. For example,
     * with item 0 selected, tapping item 2 selects only item 2; tapping item 2 again passes false
     * and leaves nothing selected.
     */
    private void makeItemSelect(int position, boolean isSelect) {

        for (int index = 0; index < recentTxnList.size(); index++) {
            WalletTransaction model = recentTxnList.get(index);
            model.setSelected(isSelect && position == index);
        }
        // A full refresh is used because the previously selected row may be anywhere in the list
        // and needs redrawing.
        notifyDataSetChanged();
    }

    /**
     * Static entry point that lets an external click listener reach the private handlers; both
     * dispatch methods lead to the same selectItem call.
     */
    public static void dispatchSelectClick(WalletAdapterRecentTxnList adapter, int position, View view) {
        adapter.onSelectClick(position, view);
    }

    public static void dispatchCheckClick(WalletAdapterRecentTxnList adapter, int position, View view) {
        adapter.onCheckClick(position, view);
    }
}
