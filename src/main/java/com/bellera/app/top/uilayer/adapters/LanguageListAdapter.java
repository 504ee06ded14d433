/*
 * Shows a single-choice list of languages, each row with a country flag, a country name and a
 * radio button, tinted when selected. The selection lives in the LanguageModel flags of the
 * caller's list and is redrawn from them on every bind. Taps on the row or its radio button go
 * through selectItem, which reports the entry to the ListItemClickListener and then marks only
 * that row. Tapping the chosen row again keeps it chosen. Without a listener, taps change nothing.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.LanguageModel;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.RecentTxnViewHolder> {

    /**
     * Needed to resolve the flag drawable and the background colors.
     */
    private Context context;

    /**
     * Kept by reference, so flags set here are visible to the caller and getItemCount reflects its
     * current size.
     */
    private ArrayList<LanguageModel> languageModelArrayList;

    private ListItemClickListener listItemClickListener = null;

    public LanguageListAdapter(Context context, ArrayList<LanguageModel> languageModelArrayList) {
        this.context = context;
        this.languageModelArrayList = languageModelArrayList;
    }

    @NonNull
    @Override
    public RecentTxnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language_list, parent, false);
        return new RecentTxnViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentTxnViewHolder holder, int position) {

        final LanguageModel languageModelObj = languageModelArrayList.get(position);

        int countryFlagIcon = languageModelObj.getCountryFlagIcon();
        String countryName = languageModelObj.getCountryName();
        boolean isSelected = languageModelObj.isSelected();

        // A country name rejected by Utils.checkStringValue is shown as an empty string rather
        // than a placeholder.
        holder.countryNameTxt.setText(Utils.checkStringValue(countryName) ? countryName : "");

        holder.countryRadioButton.setChecked(isSelected);

        // countryFlagIcon is passed unchanged with the context to AppCompatResources.getDrawable. Unlike the card icon in
        // the transaction list, no value is skipped here.
        holder.countryFlagImage.setImageDrawable(AppCompatResources.getDrawable(context, countryFlagIcon));

        // Both branches set a color, so a recycled row never keeps another row's tint.
        holder.itemView.setBackgroundColor(context.getResources().getColor(isSelected ? R.color.primary_overlay : R.color.white));

        // Each lambda captures the bind-time position; makeItemSelect redraws the list after every
        // selection, so these listeners are set again.
        holder.itemView.setOnClickListener(v -> {
            selectItem(position);
        });

        holder.countryRadioButton.setOnClickListener(v -> {
            selectItem(position);
        });

    }

    /**
     * Writes true to the row at position and false to every other row, then redraws. Example: with
     * three rows and row 0 selected, selecting row 2 leaves the flags false, false, true, and
     * selecting row 2 again leaves them unchanged.
     */
    private void makeItemSelect(int position) {
        for (int i = 0; i < languageModelArrayList.size(); i++) {
            languageModelArrayList.get(i).setSelected(position == i);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener sees the entry before its flag changes; if the listener is null the tap is
     * ignored.
     */
    private void selectItem(int position) {
        if (listItemClickListener != null) {
            LanguageModel languageModelObj = languageModelArrayList.get(position);
            listItemClickListener.onItemClicked(position, languageModelObj);
            makeItemSelect(position);
        }
    }


    @Override
    public int getItemCount() {
        return languageModelArrayList.size();
    }

    public void setListItemClickListener(ListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    /**
     * Looks up the flag, name and radio button views once per inflated row.
     */
    public static class RecentTxnViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView countryFlagImage;
        AppCompatTextView countryNameTxt;

        RadioButton countryRadioButton;

        public RecentTxnViewHolder(@NonNull View itemView) {
            super(itemView);

            countryFlagImage = itemView.findViewById(R.id.ill_countryFlagImage);
            countryNameTxt = itemView.findViewById(R.id.ill_countryNameTxt);
            countryRadioButton = itemView.findViewById(R.id.ill_selection_radio_button);
        }
    }

    /**
     * Static hooks that pass a tap to selectItem; the view argument is not read.
     */
    public static void onItemViewClicked(LanguageListAdapter adapter, int position, View view) {
        adapter.selectItem(position);
    }

    public static void onRadioButtonClicked(LanguageListAdapter adapter, int position, View view) {
        adapter.selectItem(position);
    }
}
