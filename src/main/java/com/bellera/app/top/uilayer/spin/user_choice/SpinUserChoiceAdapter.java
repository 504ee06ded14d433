/*
 * Shows a list of named choices as rows with a colored bar and a selection mark, and keeps at most
 * one row selected. Each bound row's container gets a click listener for its position. A click
 * reaches makeItemSelect through the static onItemClick, which flips the selection across the item
 * list, reports the chosen item or null to the UserChoiceListener, and redraws every row. The list
 * passed in is held by reference, so the caller's objects carry the selection flags.
 */
package com.bellera.app.top.uilayer.spin.user_choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.adapters.AdapterItemClickListener;

import java.util.ArrayList;

public class SpinUserChoiceAdapter extends RecyclerView.Adapter<SpinUserChoiceAdapter.ViewHolder> {
    private final ArrayList<UserChoiceObject> itemList;
    private final Context context;
    private final UserChoiceListener listener;

    public SpinUserChoiceAdapter(Context context, ArrayList<UserChoiceObject> userChoiceObjectArrayList, UserChoiceListener listener) {
        this.context = context;
        this.itemList = userChoiceObjectArrayList;
        this.listener = listener;
    }

    @Override
    public SpinUserChoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_menu_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SpinUserChoiceAdapter.ViewHolder holder, final int position) {
        holder.textView.setText(itemList.get(position).getName());
        holder.imageViewBar.setBackgroundColor(itemList.get(position).getColorCode());
        // Both branches are needed because a recycled holder may still show the mark from the row
        // it was bound to before.
        if (itemList.get(position).isSelected()) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.linearLayoutContainer.setOnClickListener(new AdapterItemClickListener(this, position, 6));
    }

    /**
     * Static entry that takes the adapter explicitly and forwards to the private handler; the
     * clicked View is passed along but plays no part in selection.
     */
    public static void onItemClick(SpinUserChoiceAdapter adapter, int position, View v) {
        adapter.handleItemClick(position, v);
    }

    private void handleItemClick(int position, View v) {
        makeItemSelect(position);
    }

    /**
     * Tapping an unselected row selects only that row, and tapping the selected row clears every
     * row. With A, B, C and B selected, tapping B leaves none selected and reports null, while
     * tapping C selects only C and reports C.
     */
    private void makeItemSelect(int position) {
        boolean isSelected = itemList.get(position).isSelected();
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setSelected(position == i && !isSelected);
        }
        if (!isSelected)
            listener.getStatus(itemList.get(position));
        else
            listener.getStatus(null);
        // A full refresh is used because the previously selected row, wherever it is in the list,
        // must lose its mark too.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textView;
        AppCompatImageView imageView;
        AppCompatImageView imageViewBar;
        LinearLayoutCompat linearLayoutContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textViewName);
            imageView = itemView.findViewById(R.id.imageViewSelection);
            linearLayoutContainer = itemView.findViewById(R.id.linearLayoutContainer);
            imageViewBar = itemView.findViewById(R.id.imageViewBar);
        }
    }
}
