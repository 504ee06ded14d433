/*
 * Shows one card per SimList entry in a RecyclerView, with the slot name as the title and an icon,
 * card colour, status dot and secondary text that switch on whether the operator name passes
 * Utils.checkStringValue. A preferred-network marker is shown or hidden per entry. A tap on a row
 * goes from the holder's click listener through handleItemClick to selectItem, which hands the
 * position and its SimList to the listener set by setListItemClickListener. Taps before any
 * listener is set are dropped. The list given to the constructor is kept by reference, so later
 * changes to it show only after the adapter is notified.
 */
package com.bellera.app.top.uilayer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.SimList;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class SimListAdapter extends RecyclerView.Adapter<SimListAdapter.RecentTxnViewHolder> {

    private final Context context;
    /**
     * Replaced by the constructor argument; a null argument would make getItemCount throw on first
     * layout.
     */
    private ArrayList<SimList> simListArrayList = new ArrayList<>();
    /**
     * Stays null until setListItemClickListener is called; while null, selectItem ignores every
     * click.
     */
    private ListItemClickListener listItemClickListener = null;

    public SimListAdapter(Context context, ArrayList<SimList> simListModelArrayList) {
        this.context = context;
        this.simListArrayList = simListModelArrayList;
    }

    /**
     * Non-static so its click handler can reach the adapter's private selectItem and the list
     * behind it.
     */
    public class RecentTxnViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView simIconImage, preferredSimImage;
        private final AppCompatTextView simOperatorTxt, simSerialNumberTxt, internetTxt;
        private final AppCompatImageView simStatusImage, networkVerifiedImage;
        private final LinearLayout internetLinear;
        private final CardView simCardView;

        public RecentTxnViewHolder(@NonNull View itemView) {
            super(itemView);
            simIconImage = itemView.findViewById(R.id.isl_simIconImage);
            simCardView = itemView.findViewById(R.id.isl_simCardView);
            preferredSimImage = itemView.findViewById(R.id.isl_preferredSimImage);
            simOperatorTxt = itemView.findViewById(R.id.isl_simOperatorTxt);
            simSerialNumberTxt = itemView.findViewById(R.id.isl_simSerialNumberTxt);
            simStatusImage = itemView.findViewById(R.id.isl_simStatusImage);
            internetLinear = itemView.findViewById(R.id.isl_internetLinear);
            internetTxt = itemView.findViewById(R.id.isl_internetTxt);
            networkVerifiedImage = itemView.findViewById(R.id.isl_networkVerifiedImage);

            // Registered once per holder rather than on each bind, so the handler must look up the
            // row's position at click time instead of capturing one.
            itemView.setOnClickListener(this::handleItemClick);
        }

        // Entry point for the shared click listener hppPage.views.ClickDispatcher
        public static void forwardItemClick(RecentTxnViewHolder holder, View view) {
            holder.handleItemClick(view);
        }

        private void handleItemClick(View view) {
            // NO_POSITION comes back when the holder's item was removed or the adapter is
            // mid-update; such clicks are skipped instead of indexing the list with -1.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                selectItem(position);
            }
        }
    }

    private void selectItem(int position) {
        if (listItemClickListener != null) {
            SimList uuid = simListArrayList.get(position);
            listItemClickListener.onItemClicked(position, uuid);
        }
    }


    @NonNull
    @Override
    public RecentTxnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sim_list, parent, false);
        return new RecentTxnViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull RecentTxnViewHolder holder, final int position) {
        SimList mList = simListArrayList.get(position);
        String slotName = mList.getSlotName();
        String simOperatorName = mList.getSimOperatorName();
        boolean isSelect = mList.isSelected();
        boolean isPreferred = mList.isPreferredNetwork();

        holder.simOperatorTxt.setText(slotName);
        // An operator name that passes the check is shown as a present SIM: the SIM icon, overlay
        // card colour and green dot. Otherwise the no-SIM icon, white card, red dot and the
        // not-available text are used. Both branches set every one of these views because recycled
        // holders keep the previous row's state.
        if (Utils.checkStringValue(simOperatorName)) {
            holder.simIconImage.setImageResource(R.drawable.ic_sim_card);
            holder.simSerialNumberTxt.setText(Utils.checkStringValue(simOperatorName) ? simOperatorName : context.getResources().getString(R.string.not_available));
            holder.simCardView.setCardBackgroundColor(context.getResources().getColor(R.color.primary_overlay));
            holder.simStatusImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_green));
        } else {
            holder.simIconImage.setImageResource(R.drawable.ic_sim_no);
            holder.simSerialNumberTxt.setText(context.getResources().getString(R.string.not_available));
            holder.simCardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.simStatusImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_red));
        }

        // Visibility is set in both cases so a recycled holder that showed the marker does not
        // keep it.
        if (isPreferred) {
            holder.preferredSimImage.setVisibility(View.VISIBLE);
        } else {
            holder.preferredSimImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return simListArrayList.size();
    }

    public void setListItemClickListener(ListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }
}
