/*
 * Renders network type choices as cards and turns a tap into a single selection. Binding reads
 * each model's icon, colour, title and its selection and support flags. A tap goes to selectItem,
 * which reports the item to the listener and then marks it as the only selected model before
 * redrawing every row. Selection lives in the list passed to the constructor, so whoever owns that
 * list sees the change.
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
import com.bellera.app.top.business.models.NetworkTypeModel;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;

import java.util.ArrayList;

public class NetworkTypesAdapter extends RecyclerView.Adapter<NetworkTypesAdapter.RecentTxnViewHolder> {

    private final Context context;
    /**
     * Replaced by the constructor argument; the adapter keeps that reference and writes selection
     * flags straight into it.
     */
    private ArrayList<NetworkTypeModel> networkTypeModelArrayList = new ArrayList<>();
    private ListItemClickListener listItemClickListener = null;

    public NetworkTypesAdapter(Context context, ArrayList<NetworkTypeModel> networkTypeModelArrayList) {
        this.context = context;
        this.networkTypeModelArrayList = networkTypeModelArrayList;
    }

    @SuppressLint({"NotifyDataSetChanged", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull RecentTxnViewHolder holder, @SuppressLint("RecyclerView") int position) {

        //set data
        NetworkTypeModel model = networkTypeModelArrayList.get(position);
        int networkTypeIcon = model.getIcon();
        int colorCode = model.getColorCode();
        String title = model.getTitle();
        boolean isSelected = model.isSelected();
        boolean isDeviceSupport = model.isDeviceSupport();

        holder.networkTypeTitle.setText((checkStringValue(title)) ? title : "");
        holder.networkTypeIcon.setImageDrawable(context.getResources().getDrawable(networkTypeIcon));
        // Selected cards take the theme primary colour; the others use the model's own colour
        // resource.
        Integer primaryColor = getPrimaryColor(context);
        //change item color
        if (isSelected) {
            holder.networkTypeCardView.setCardBackgroundColor(primaryColor);
        } else {
            holder.networkTypeCardView.setCardBackgroundColor(context.getResources().getColor(colorCode));
        }
        //change item alpha
        holder.networkTypeCardView.setAlpha((isDeviceSupport) ? 1.0F : 0.2F);

        // The click uses the position from this bind pass; makeItemSelect rebinds every row, so
        // the captured value is refreshed after each selection.
        holder.itemView.setOnClickListener(view -> selectItem(position));
    }

    /**
     * Walks the whole list so exactly one model ends up selected. For four items and
     * selectedPosition 1, the flags become false, true, false, false. A full refresh then repaints
     * both the old and the new selection.
     */
    private void makeItemSelect(int selectedPosition) {
        for (int listPosition = 0; listPosition < networkTypeModelArrayList.size(); listPosition++) {
            networkTypeModelArrayList.get(listPosition).setSelected(selectedPosition == listPosition);
        }
        notifyDataSetChanged();
    }

    public static class RecentTxnViewHolder extends RecyclerView.ViewHolder {

        CardView networkTypeCardView;
        AppCompatImageView networkTypeIcon;
        AppCompatTextView networkTypeTitle;

        public RecentTxnViewHolder(@NonNull View itemView) {
            super(itemView);
            networkTypeCardView = itemView.findViewById(R.id.int_networkTypeCardView);
            networkTypeIcon = itemView.findViewById(R.id.int_networkTypeIcon);
            networkTypeTitle = itemView.findViewById(R.id.int_networkTypeTitle);
        }
    }

    @NonNull
    @Override
    public RecentTxnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecentTxnViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_type, parent, false));
    }

    @Override
    public int getItemCount() {
        return networkTypeModelArrayList.size();
    }

    private void selectItem(int position) {

        boolean isDeviceSupport = networkTypeModelArrayList.get(position).isDeviceSupport();

        // Only positions 0 to 2 can be chosen, and only when a listener is set and the device
        // supports that type. A tap on position 3 or on a faded card does nothing.
        if (listItemClickListener != null
                && isDeviceSupport
                && (position == 0 || position == 1 || position == 2)) {

            //get object from list model
            NetworkTypeModel ntm = networkTypeModelArrayList.get(position);
            // The listener runs before the flags change, so during the callback the previously
            // selected model still reads as selected.
            listItemClickListener.onItemClicked(position, ntm);
            makeItemSelect(position);
        }
    }

    public void setListItemClickListener(ListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    /**
     * Static route into selectItem for callers that hold the adapter; the view argument is not
     * used.
     */
    public static void handleItemClick(NetworkTypesAdapter adapter, int position, View view) {
        adapter.selectItem(position);
    }
}
