/*
 * Shows report choices as cards that allow a single selection. Each row's fill colour, text colour
 * and drop-down arrow come from its ReportSelection model. The view holder catches a tap, resolves
 * its current adapter position and passes it to selectItem. selectItem notifies the listener and
 * then marks only that model selected before redrawing all rows. Taps do nothing until a listener
 * is set.
 */
package com.bellera.app.top.uilayer.adapters;

import static com.bellera.app.top.utility.Utils.checkStringValue;
import static com.bellera.app.top.utility.Utils.getPrimaryColor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.ReportSelection;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;

import java.util.ArrayList;

public class ReportSelectionAdapter extends RecyclerView.Adapter<ReportSelectionAdapter.ReportSelectionViewHolder> {

    private final Context context;
    /**
     * Replaced by the constructor's list; the adapter writes selection flags straight into that
     * shared list.
     */
    private ArrayList<ReportSelection> reportSelectionArrayList = new ArrayList<>();
    private ListItemClickListener listItemClickListener = null;

    public ReportSelectionAdapter(Context context, ArrayList<ReportSelection> reportSelectionArrayList) {
        this.context = context;
        this.reportSelectionArrayList = reportSelectionArrayList;
    }

    @SuppressLint({"NotifyDataSetChanged", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull ReportSelectionViewHolder holder, @SuppressLint("RecyclerView") int position) {

        //set data
        ReportSelection reportSelection = reportSelectionArrayList.get(position);

        //Items data
        String title = reportSelection.getTitle();
        boolean isSelected = reportSelection.isSelected();

        boolean isMenuEnabled = reportSelection.isMenuEnabled();

        holder.selectionTxt.setText((checkStringValue(title)) ? title : "");

        // Selected and unselected rows swap the same two colours: a selected row has a primary
        // fill with white text, and an unselected row has a white fill with primary text.
        int primaryColor = getPrimaryColor(context);
        //change item color
        if (isSelected) {
            holder.selectionCard.setCardBackgroundColor(primaryColor);
            holder.selectionTxt.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.selectionCard.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.selectionTxt.setTextColor(primaryColor);
        }

        // The drop-down arrow appears only for entries whose menu flag is set. Using GONE rather
        // than INVISIBLE also removes the space it would take.
        if (isMenuEnabled) holder.selectionDropDownImg.setVisibility(View.VISIBLE);
        else holder.selectionDropDownImg.setVisibility(View.GONE);

    }

    /**
     * Clears every other flag while setting one. With three entries and selectedPosition 2, the
     * flags become false, false, true, and then the whole list redraws.
     */
    private void makeItemSelect(int selectedPosition) {
        for (int listPosition = 0; listPosition < reportSelectionArrayList.size(); listPosition++) {
            reportSelectionArrayList.get(listPosition).setSelected(selectedPosition == listPosition);
        }
        notifyDataSetChanged();
    }

    /**
     * An inner class rather than a static one, so its click handler can call the adapter's private
     * selectItem.
     */
    public class ReportSelectionViewHolder extends RecyclerView.ViewHolder {

        CardView selectionCard;
        AppCompatTextView selectionTxt;
        AppCompatImageView selectionDropDownImg;

        public ReportSelectionViewHolder(@NonNull View itemView) {
            super(itemView);
            selectionCard = itemView.findViewById(R.id.irs_selectionCard);
            selectionTxt = itemView.findViewById(R.id.irs_selectionTxt);
            selectionDropDownImg = itemView.findViewById(R.id.irs_selectionDropDownImg);

            // Click wiring happens once per holder, not on every bind, so the handler reads the
            // position at the moment of the click.
            itemView.setOnClickListener(this::onItemClick);
        }

        // Entry point for the shared click listener hppPage.views.ClickDispatcher
        public static void onItemViewClick(ReportSelectionViewHolder holder, View view) {
            holder.onItemClick(view);
        }

        private void onItemClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION is returned while the holder is being removed or a layout is pending
            // after a data change; taps at those times are ignored.
            if (position != RecyclerView.NO_POSITION) {
                selectItem(position);
            }
        }
    }

    @NonNull
    @Override
    public ReportSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportSelectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_selection, parent, false));
    }

    @Override
    public int getItemCount() {
        return reportSelectionArrayList.size();
    }

    private void selectItem(int position) {

        // Without a listener, a tap neither notifies anyone nor changes the selection.
        if (listItemClickListener != null) {

            //get object from list model
            ReportSelection reportSelection = reportSelectionArrayList.get(position);
            // Called before the flags are updated, so the listener still sees the old selection on
            // the other entries.
            listItemClickListener.onItemClicked(position, reportSelection);
            makeItemSelect(position);
        }
    }

    public void setListItemClickListener(ListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }
}
