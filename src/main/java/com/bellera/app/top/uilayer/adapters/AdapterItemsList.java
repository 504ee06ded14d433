/*
 * Shows a mutable list of ItemsListItem entries, each with its number, cash amount, card amount
 * and a cancel icon. Tapping the icon reports that row's position to ItemsListListener, which
 * decides what happens next. removeItem deletes an entry and notifies only that removal, so the
 * remaining rows keep stale numbers and stale click positions until updateItemNumbers renumbers
 * every entry as "#1", "#2"… and rebinds each row. Callers therefore call removeItem and then
 * updateItemNumbers.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.ItemsListItem;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.ItemsListListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class AdapterItemsList extends RecyclerView.Adapter<AdapterItemsList.ItemsListViewHolder> {

    private final Context context;
    private ArrayList<ItemsListItem> itemsList;
    private FeeManager feeManager;
    private ItemsListListener itemsListListener;

    public AdapterItemsList(Context context, ArrayList<ItemsListItem> itemsList, FeeManager feeManager, ItemsListListener listener) {
        this.context = context;
        this.itemsList = itemsList;
        this.feeManager = feeManager;
        this.itemsListListener = listener;
    }

    @Override
    public ItemsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_items, parent, false);
        return new ItemsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemsListViewHolder holder, int position) {
        ItemsListItem item = itemsList.get(position);
        // The number shown is whatever string the item holds; updateItemNumbers is what keeps it
        // in the "#n" form.
        holder.trn.setText(item.getItemNumber());
        holder.cashAmtTv.setText(item.getCashAmount());
        holder.cardAmtTv.setText(item.getCardAmount());
        // The lambda captures the position at bind time; after a removal it goes stale until the
        // row is bound again.
        holder.cancelItemImg.setOnClickListener(view -> cancelItem(position, view));
    }

    private void cancelItem(int position, View view) {
        // Only the position is passed on; the listener must be set, or this throws
        // NullPointerException.
        itemsListListener.onCancelClicked(position);
    }

    public static class ItemsListViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView trn, cashAmtTv, cardAmtTv;
        AppCompatImageView cancelItemImg;

        public ItemsListViewHolder(View view) {
            super(view);
            trn = view.findViewById(R.id.il_trn);
            cashAmtTv = (AppCompatTextView) view.findViewById(R.id.il_cash_amt);
            cardAmtTv = (AppCompatTextView) view.findViewById(R.id.il_card_amt);
            cancelItemImg = (AppCompatImageView) view.findViewById(R.id.il_closeImage);


        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }


    // CUSTOM METHODS //


    public void removeItem(int position) {
        Utils.logPrint('I', "Adapter removeItem");
        // Removing by index shifts every later item down by one; an out-of-range position throws
        // IndexOutOfBoundsException.
        itemsList.remove(position);

        // Only the removed row is signalled, so later rows are not rebound here.
        notifyItemRemoved(position);
    }

    public void updateItemNumbers() {
        Utils.logPrint('I', "Adapter updateItemNumbers size : " + itemsList.size());
        for (int j = 0; j < itemsList.size(); j++) {
            Utils.logPrint('I', "Adapter updateItemNumbers i : " + j);
            ItemsListItem item = itemsList.get(j);
            // Numbers are rebuilt from the index, so removing the second of three items leaves
            // "#1" and "#2".
            item.setItemNumber("#" + (j + 1));

            // Rebinding every row also refreshes the positions captured by the cancel listeners.
            notifyItemChanged(j);
        }
    }

    /**
     * Lets code outside the adapter trigger the same path as tapping a row's cancel icon.
     */
    public static void forwardCancelClick(AdapterItemsList adapter, int position, View view) {
        adapter.cancelItem(position, view);
    }
}
