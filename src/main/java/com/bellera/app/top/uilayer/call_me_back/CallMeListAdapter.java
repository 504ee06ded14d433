/*
 * Shows each support issue from a list as a row of text and a coloured marker, and reports a
 * tapped row's position and raw name to a ListItemClickListener. The adapter keeps the list, a
 * Context for the display-name lookup, and the listener, and reads them during binding. Each
 * ViewHolder caches the row's three child views, so binding only sets text, colours and the click
 * handler.
 */
package com.bellera.app.top.uilayer.call_me_back;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class CallMeListAdapter extends RecyclerView.Adapter<CallMeListAdapter.ViewHolder> {
    /**
     * Stored without copying, so getItemCount and binding read the caller's list directly.
     */
    private final ArrayList<CallMeBackMenuList> callMeBackMenuList;
    private final Context context;
    private final ListItemClickListener listener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView textView;
        public AppCompatImageView imageView;
        public LinearLayoutCompat linearLayoutCompat;


        public ViewHolder(View itemView) {
            super(itemView);

            textView = (AppCompatTextView) itemView.findViewById(R.id.call_me_text_view);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.call_me_image_view);


            linearLayoutCompat = (LinearLayoutCompat) itemView.findViewById(R.id.call_me_linear_container);


        }
    }


    /**
     * The context is only used to turn an item's name into its display text.
     */
    public CallMeListAdapter(ArrayList<CallMeBackMenuList> callMeBackMenuList, Context context, ListItemClickListener listener) {
        this.callMeBackMenuList = callMeBackMenuList;
        this.context = context;
        this.listener = listener;

    }


    @Override
    public CallMeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_me_list_item, parent, false);
        CallMeListAdapter.ViewHolder vh = new CallMeListAdapter.ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final CallMeBackMenuList rowItem = callMeBackMenuList.get(position);
        // The displayed text comes from Utils.getSupportItemName, but clicks report the raw name,
        // so the listener sees keys like "Card Issue" whatever text is shown.
        holder.textView.setText(Utils.getSupportItemName(context,rowItem.getName()));
        holder.textView.setTextColor(rowItem.getColorCode());
        // One colour code tints both the label text and the image's background, so each row's
        // marker matches its text.
        holder.imageView.setBackgroundColor(rowItem.getColorCode());
        // The whole container takes the tap, not just the text or the image.
        holder.linearLayoutCompat.setOnClickListener(v -> listener.onItemClicked(position, rowItem.getName()));

    }


    @Override
    public int getItemCount() {
        return callMeBackMenuList.size();
    }

    /**
     * Does the same as a row tap, sending the row's position and raw name to the adapter's
     * listener without needing a bound view.
     */
    public static void handleItemClick(CallMeListAdapter adapter, int position, CallMeBackMenuList rowItem, View v) {
        adapter.listener.onItemClicked(position, rowItem.getName());
    }
}
