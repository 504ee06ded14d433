/*
 * Shows DomainModel names as tappable items with single selection. Binding colours each item by
 * its selected flag through TipManager. A tap reports the item to the ListItemClickListener, then
 * toggles that item while clearing every other one, and finishes with a full rebind.
 */
package com.bellera.app.top.uilayer.custom_view.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.uilayer.tip.TipManager;

import java.util.ArrayList;

public class DomainAdapter extends RecyclerView.Adapter<DomainAdapter.DomainAdapterView> {

    private final ArrayList<DomainModel> list;
    private final ListItemClickListener listItemClickListener;
    private final Context context;

    public DomainAdapter(Context context, ArrayList<DomainModel> list, ListItemClickListener listItemClickListener) {
        this.context = context;
        this.list = list;
        this.listItemClickListener = listItemClickListener;
    }

    @NonNull
    @Override
    public DomainAdapterView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.domain_item_layout, parent, false);
        return new DomainAdapterView(view);
    }

    @Override
    public void onBindViewHolder(DomainAdapterView holder, int position) {

        holder.textView.setText(list.get(position).getName());


        boolean isItemClicked = list.get(position).isSelected();
        TipManager.getInstance().solidColor(holder.textView, context.getResources().getColor(isItemClicked ? R.color.primary_overlay : R.color.grey_light));
        // The position is captured at bind time; every selection change calls
        // notifyDataSetChanged, so items are rebound and the captured positions stay current.
        holder.textView.setOnClickListener(v -> notifyItemClicked(position, v));
    }


    /**
     * Leaves at most one item selected: only the item at index keeps a flag, and only when
     * isSelected is true. Example: with flags false, true, false, tapping item 1 calls this with
     * false and all become false; tapping item 2 next gives false, false, true.
     */
    private void changeBackground(int index, boolean isSelected) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(index == i && isSelected);
        }

        notifyDataSetChanged();
    }


    /**
     * The listener receives the model before its flag flips. With no listener set, a tap neither
     * reports the item nor changes the selection.
     */
    private void notifyItemClicked(int position, View view) {
        if (listItemClickListener != null) {
            DomainModel card = list.get(position);
            listItemClickListener.onItemClicked(position, card);
            changeBackground(position, !card.isSelected());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class DomainAdapterView extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView textView;

        public DomainAdapterView(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.t9_key_domain1);
            linearLayout = itemView.findViewById(R.id.linearLayout);
        }
    }

    /**
     * Lets other code run the same path as a user tap, including the listener call and the
     * selection toggle.
     */
    public static void handleItemClick(DomainAdapter adapter, int position, View view) {
        adapter.notifyItemClicked(position, view);
    }
}
