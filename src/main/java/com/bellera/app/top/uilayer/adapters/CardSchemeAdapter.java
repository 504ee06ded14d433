/*
 * Shows card schemes as a multi-select checkbox list whose selected flags live on the FilterType
 * objects in the caller's list. A tap on a row toggles its checkbox. Every checkbox change,
 * whether from a tap or from setChecked during binding, goes through handleSelectionChecked. That
 * handler writes the flag back and reports the scheme type to the CardSelectionListener.
 * clearAllSelection and setSelectedCardSchemeArrayList change the flags in bulk and then redraw
 * the whole list.
 */
package com.bellera.app.top.uilayer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.FilterType;
import com.bellera.app.top.uilayer.interfaces.CardSelectionListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class CardSchemeAdapter extends RecyclerView.Adapter<CardSchemeAdapter.DetailBatchViewHolder> {

    /**
     * Shared by reference with the caller; the selected flag on each entry is the only selection
     * state.
     */
    private ArrayList<FilterType> cardSchemeArrayList;

    /**
     * Optional; while it is null, checkbox changes still update the model but are not reported.
     */
    private CardSelectionListener cardSelectionListener = null;

    public CardSchemeAdapter(ArrayList<FilterType> cardSchemeArrayList) {
        this.cardSchemeArrayList = cardSchemeArrayList;
    }

    /**
     * Clears every flag. The rebind then unchecks each visible box, and each box that was checked
     * reports false through handleSelectionChecked.
     */
    public void clearAllSelection() {
        for (int i = 0; i < cardSchemeArrayList.size(); i++) {
            cardSchemeArrayList.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DetailBatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_scheme, parent, false);
        return new DetailBatchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailBatchViewHolder holder, int position) {
        holder.selectionCheckBox.setChecked(cardSchemeArrayList.get(position).isSelected());
        holder.cardNameTxt.setText(cardSchemeArrayList.get(position).getType());
    }

    @Override
    public int getItemCount() {
        return cardSchemeArrayList.size();
    }

    public void setCardSelectionListener(CardSelectionListener cardSelectionListener) {
        this.cardSelectionListener = cardSelectionListener;
    }

    /**
     * Only sets flags and never clears them, so a scheme selected earlier stays selected even when
     * it is missing from the new names. Matching ignores case, and names with no matching type are
     * skipped. Example: types Visa and Amex with Amex already selected, given ["visa"], end with
     * both selected.
     */
    public void setSelectedCardSchemeArrayList(ArrayList<String> selectedCardSchemeArrayList) {

        for (int i = 0; i < cardSchemeArrayList.size(); i++) {
            String cardName = cardSchemeArrayList.get(i).getType();
            for (int j = 0; j < selectedCardSchemeArrayList.size(); j++) {
                if (cardName.equalsIgnoreCase(selectedCardSchemeArrayList.get(j))) {
                    cardSchemeArrayList.get(i).setSelected(true);

                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Non-static so it can reach the adapter's list and listener.
     */
    public class DetailBatchViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckBox selectionCheckBox;

        AppCompatTextView cardNameTxt;

        public DetailBatchViewHolder(@NonNull View itemView) {
            super(itemView);

            selectionCheckBox = itemView.findViewById(R.id.ics_selectionCheckBox);
            cardNameTxt = itemView.findViewById(R.id.ics_cardNameTxt);

            // The row click only flips the checkbox; the model update and the callback happen in
            // the checked-change handler.
            itemView.setOnClickListener(this::handleRowClicked);

            selectionCheckBox.setOnCheckedChangeListener(this::handleSelectionChecked);

        }

        // Entry point for the shared click listener hppPage.views.ClickDispatcher
        public static void onRowClicked(DetailBatchViewHolder holder, View view) {
            holder.handleRowClicked(view);
        }

        private void handleRowClicked(View v) {
            selectionCheckBox.setChecked(!selectionCheckBox.isChecked());
        }

        /**
         * Reports the type at the holder's current adapter position. The model's selected flag is
         * updated here. It also runs when onBindViewHolder calls setChecked with a different
         * state.
         */
        private void handleSelectionChecked(CompoundButton buttonView, boolean isChecked) {
            Utils.logPrint('E', "-isChecked-" + isChecked+ "---position---" + getAdapterPosition());
            // getAdapterPosition is read when the event fires rather than captured at bind time,
            // so it follows the row's current place in the adapter.
            cardSchemeArrayList.get(getAdapterPosition()).setSelected(isChecked);
            if (cardSelectionListener != null) {
                cardSelectionListener.onCardSelected(isChecked, cardSchemeArrayList.get(getAdapterPosition()).getType());
            }
        }
    }
}
