/*
 * Lists ThemeModel entries with a colour swatch, a name and a radio button, highlighting the
 * selected entry. A tap on the row or on the radio button calls selectItem. That reports the
 * position and model to the listener, then makeItemSelect marks only that entry selected in the
 * shared list and redraws every row. The static forward methods enter the same path. Selection
 * lives in the ThemeModel objects, and onBindViewHolder reads it back from isSelected. With no
 * listener set, taps change nothing, including the selection.
 */
package com.bellera.app.top.uilayer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.ThemeModel;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.RecentTxnViewHolder> {

    private final Context context;
    private ArrayList<ThemeModel> themeModelArrayList = new ArrayList<>();
    private ListItemClickListener listItemClickListener = null;

    public ThemeListAdapter(Context context, ArrayList<ThemeModel> mList) {
        this.context = context;
        this.themeModelArrayList = mList;
    }

    public static class RecentTxnViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView themeImage;
        AppCompatTextView themeNameTxt;
        RadioButton themeRadioButton;

        public RecentTxnViewHolder(@NonNull View itemView) {
            super(itemView);

            themeImage = itemView.findViewById(R.id.itl_colourView);
            themeNameTxt = itemView.findViewById(R.id.itl_colourNameTxt);
            themeRadioButton = itemView.findViewById(R.id.itl_selection_radio_button);
        }
    }

    private void selectItem(int position) {
        if (listItemClickListener != null) {
            ThemeModel uuid = themeModelArrayList.get(position);
            listItemClickListener.onItemClicked(position, uuid);
            // Runs after the listener call, so the listener sees the list's flags as they were
            // before this tap.
            makeItemSelect(position);
        }
    }

    private void makeItemSelect(int position) {
        // Every entry is rewritten, which keeps exactly one selected. For example, with three
        // themes and position 1, the flags become false, true, false whatever they were before.
        for(int i=0; i<themeModelArrayList.size(); i++){
            boolean isSelected = (position == i);
            themeModelArrayList.get(i).setSelected(isSelected);
        }
        // A full refresh is used because the previously selected row is not tracked, so the two
        // rows that changed cannot be notified individually.
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecentTxnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_list, parent, false);
        return new RecentTxnViewHolder(itemView);
    }


    @SuppressLint({"NewApi", "NonConstantResourceId"})
    @Override
    public void onBindViewHolder(@NonNull RecentTxnViewHolder holder, final int position) {
        ThemeModel mPojo = themeModelArrayList.get(position);
        int themeIcon = mPojo.getThemeIcon();
        String themeName = mPojo.getThemeName();
        boolean isSelected = mPojo.isSelected();

        holder.themeNameTxt.setText(Utils.checkStringValue(themeName) ? themeName : "");
        holder.themeRadioButton.setChecked(isSelected);
        // getThemeIcon is used as a colour resource id for the swatch background, not as an image.
        holder.themeImage.setBackgroundColor(context.getResources().getColor(themeIcon));
        // Both background colours are set explicitly so a recycled row does not keep the previous
        // highlight.
        holder.itemView.setBackgroundColor(context.getResources().getColor(isSelected ? R.color.primary_overlay : R.color.white));

        // The listener captures the position at bind time. Because every selection calls
        // notifyDataSetChanged, rows are rebound and the captured positions are refreshed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
            }
        });

        // The radio button's own tap goes through the same selection path as a tap on the row.
        holder.themeRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return themeModelArrayList.size();
    }

    public void setListItemClickListener(ListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    /**
     * Lets outside click handling drive the same selection as a tap on the row at the given
     * position.
     */
    public static void forwardItemClick(ThemeListAdapter adapter, int position, View view) {
        adapter.selectItem(position);
    }

    public static void forwardRadioClick(ThemeListAdapter adapter, int position, View view) {
        adapter.selectItem(position);
    }
}
