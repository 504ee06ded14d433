/*
 * Shows a single-choice list of FeelModel entries, each with a name and a radio button, and tints
 * the selected row. The choice is stored in the selected flags of the caller's list. A tap on a
 * row or its radio button goes through selectItem, which reports the entry to the
 * ListItemClickListener and then marks only that row as selected. Unlike a toggle, tapping the
 * selected row again keeps it selected. Taps do nothing until a listener is set.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.FeelModel;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class  FeelListAdapter extends RecyclerView.Adapter<FeelListAdapter.RecentTxnViewHolder> {

    /**
     * The empty initial list is replaced by the constructor argument, which is kept by reference.
     */
    private ArrayList<FeelModel> feelModelArrayList = new ArrayList<>();

    private final Context context;

    private ListItemClickListener listItemClickListener = null;

    public FeelListAdapter(Context context, ArrayList<FeelModel> feelModelArrayList) {
        this.context = context;
        this.feelModelArrayList = feelModelArrayList;
    }

    @NonNull
    @Override
    public RecentTxnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feel_list, parent, false);
        return new RecentTxnViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentTxnViewHolder holder, int position) {

        final FeelModel feelModelObj = feelModelArrayList.get(position);

        // getFeelIcon is used only as a flag here: when true the name is drawn bold, otherwise
        // normal.
        boolean feelIcon = feelModelObj.getFeelIcon();
        String feelName = feelModelObj.getFeelName();
        boolean isSelected = feelModelObj.isSelected();

        holder.feelNameTxt.setText(Utils.checkStringValue(feelName) ? feelName : "");
        // The style is applied on top of the view's current typeface, and both outcomes set a
        // style explicitly, so a recycled row gets the style of the entry now bound.
        holder.feelNameTxt.setTypeface(Typeface.create(holder.feelNameTxt.getTypeface(), feelIcon ? Typeface.BOLD : Typeface.NORMAL));

        holder.feelRadioButton.setChecked(isSelected);

        holder.itemView.setBackgroundColor(context.getResources().getColor(isSelected ? R.color.primary_overlay : R.color.white));

        // The lambdas capture the bind-time position; the full redraw after each selection binds
        // them again.
        holder.itemView.setOnClickListener(v -> {
            selectItem(position);
        });

        holder.feelRadioButton.setOnClickListener(v -> {
            selectItem(position);
        });
    }


    /**
     * Sets only the row at position and clears all others, then redraws. Example: with row 1
     * selected, a tap on row 3 leaves only row 3 selected, and a second tap on row 3 leaves it
     * selected.
     */
    private void makeItemSelect(int position) {
        for (int i = 0; i < feelModelArrayList.size(); i++) {
            feelModelArrayList.get(i).setSelected(position == i);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener runs before the flags change; a missing listener makes the tap do nothing.
     */
    private void selectItem(int position) {
        if (listItemClickListener != null) {
            FeelModel feelModelObj = feelModelArrayList.get(position);
            listItemClickListener.onItemClicked(position, feelModelObj);
            makeItemSelect(position);
        }
    }

    @Override
    public int getItemCount() {
        return feelModelArrayList.size();
    }

    public void setListItemClickListener(ListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    public static class RecentTxnViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView feelImage;
        AppCompatTextView feelNameTxt;

        RadioButton feelRadioButton;

        public RecentTxnViewHolder(@NonNull View itemView) {
            super(itemView);

            feelImage = itemView.findViewById(R.id.ifl_colourView);
            feelNameTxt = itemView.findViewById(R.id.ifl_colourNameTxt);
            feelRadioButton = itemView.findViewById(R.id.ifl_selection_radio_button);
        }
    }

    /**
     * Static hooks that forward a tap to selectItem; the view argument is not read.
     */
    public static void onItemViewClicked(FeelListAdapter adapter, int position, View view) {
        adapter.selectItem(position);
    }

    public static void onRadioButtonClicked(FeelListAdapter adapter, int position, View view) {
        adapter.selectItem(position);
    }
}
