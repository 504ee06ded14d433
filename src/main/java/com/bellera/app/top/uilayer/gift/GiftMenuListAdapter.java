/*
 * Renders a list of MenuListObject entries as gift menu rows and reports taps to a GiftListener.
 * onCreateViewHolder inflates each row. onBindViewHolder fills in the title and colour, then uses
 * isUnderDev and the Integration's gift host type to decide whether the row is dimmed and disabled
 * or live. Live rows get an AdapterItemClickListener that carries this adapter and the position.
 * dispatchItemClick routes back into handleItemClick, which passes the item at that position to
 * the listener.
 */
package com.bellera.app.top.uilayer.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.uilayer.adapters.AdapterItemClickListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class GiftMenuListAdapter extends RecyclerView.Adapter<GiftMenuListAdapter.ViewHolder> {
    private final ArrayList<MenuListObject> itemList;
    private final GiftListener listener;
    private Context context;
    private Integration integration;

    // Constructor to initialize the adapter with data and listener
    public GiftMenuListAdapter(Context context, ArrayList<MenuListObject> list,Integration integration, GiftListener listener) {
        this.itemList = list;
        this.listener = listener;
        this.integration=integration;
        this.context = context;
    }
    /**
     * Decides whether a row is shown as unavailable. Host type "3" never disables anything, and
     * host type "2" disables only a row named "Transfer" (compared ignoring case). Any other host
     * type leaves every row enabled. Example: type "2" with the name "transfer" gives true, and
     * type "3" with the same name gives false.
     */
    private boolean isUnderDev(String name) {
        boolean isUnderDev =false;

        if (integration.getGIFT_HOST_TYP().equalsIgnoreCase("3")) {
            isUnderDev = false;
        } else if (integration.getGIFT_HOST_TYP().equalsIgnoreCase("2")) {
            if(name.equalsIgnoreCase("Transfer")){
                isUnderDev = true;
            }
        }
        return isUnderDev;
    }

    /**
     * Sets the alpha and turns clickable, focusable, long-clickable and enabled on or off
     * together, so a dimmed row can't be activated by touch or focus navigation.
     */
    private void setAlphaToView(boolean isClickable, View linearLayoutContainer, float alpha) {
        linearLayoutContainer.setAlpha(alpha);
        linearLayoutContainer.setClickable(isClickable);
        linearLayoutContainer.setFocusable(isClickable);
        linearLayoutContainer.setLongClickable(isClickable);
        linearLayoutContainer.setEnabled(isClickable);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuListObject item = itemList.get(position);

        Utils.logPrint('E', "menu list-"+itemList);
        Utils.logPrint('E', "menu list--"+itemList.toString());

        holder.textView.setText(Utils.getTxnTitleName(context,item.getName()));
        holder.textView.setTextColor(item.getColorCode());
        holder.imageViewBar.setBackgroundColor(item.getColorCode());
        // Only enabled rows get a click listener; the bound position is captured so
        // handleItemClick can look the item up again.
        if(isUnderDev(item.getName())){
            setAlphaToView(false, holder.linearLayoutContainer, 0.4f);
        }else {
            setAlphaToView(true, holder.linearLayoutContainer, 1.0f);
            holder.linearLayoutContainer.setOnClickListener(new AdapterItemClickListener(this, position, 5));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //here we tells app to use which xml file to load on recycler view item.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gift_menu_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Static entry point that forwards a tap at the given position to the adapter's private
     * handleItemClick.
     */
    public static void dispatchItemClick(GiftMenuListAdapter adapter, int position, View viewItem) {
        adapter.handleItemClick(position, viewItem);
    }

    /**
     * Hands the MenuListObject at this position to the listener, so the position must still be
     * inside itemList when the tap arrives.
     */
    private void handleItemClick(int position, View viewItem) {
        listener.getData(itemList.get(position));

    }

    // ViewHolder class representing individual item views
    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textView; // TextView to display menu item name
        AppCompatImageView imageViewBar;
        LinearLayoutCompat linearLayoutContainer;

        // Constructor to initialize views in the itemView
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textViewName); // Get reference to TextView from XML
            imageViewBar = itemView.findViewById(R.id.imageViewBar); // Get reference to ImageView from XML
            linearLayoutContainer = itemView.findViewById(R.id.linearLayoutContainer);
        }
    }
}
