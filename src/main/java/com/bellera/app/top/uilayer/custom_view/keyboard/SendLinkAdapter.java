/*
 * Shows a list of DomainModel entries as cards with each entry's name, and tints a card when its
 * selected flag is set. A card click goes through ClickDispatcher into the view holder. The holder
 * passes the position and item to the ListItemClickListener, then toggles selection so that at
 * most the clicked entry stays selected. The adapter keeps the caller's list reference and writes
 * the selected flags on its entries, so the caller sees the same state, and clearAllSelection
 * resets it from outside.
 */
package com.bellera.app.top.uilayer.custom_view.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.ClickDispatcher;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;

import java.util.ArrayList;

public class SendLinkAdapter extends RecyclerView.Adapter<SendLinkAdapter.SendLinkAdapterView> {

    private final Context context;
    /**
     * This is the same list object the caller passed in, and selection changes are written onto
     * its entries.
     */
    private final ArrayList<DomainModel> list;
    private final ListItemClickListener listItemClickListener;

    public SendLinkAdapter(Context context, ArrayList<DomainModel> list, ListItemClickListener listItemClickListener) {
        this.context = context;
        this.list = list;
        this.listItemClickListener = listItemClickListener;
    }

    @NonNull
    @Override
    public SendLinkAdapterView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_link_domain_item_layout, parent, false);
        return new SendLinkAdapterView(view);
    }

    public class SendLinkAdapterView extends RecyclerView.ViewHolder {

        AppCompatTextView domainNameTxt;
        CardView domainCardView;

        public SendLinkAdapterView(View view) {
            super(view);

            domainCardView = view.findViewById(R.id.dil_domainCardView);
            domainNameTxt = view.findViewById(R.id.dil_domainNameTxt);

            domainCardView.setOnClickListener(new ClickDispatcher(7, this));

        }

        // Entry point used by ClickDispatcher to forward the card click
        public static void dispatchItemClick(SendLinkAdapterView holder, View view) {
            holder.onItemClick(view);
        }

        private void onItemClick(View v) {
            if (listItemClickListener != null) {
                // NO_POSITION means the holder has no current adapter position, so the click is
                // ignored rather than indexing the list with -1.
                int elementPosition = getAdapterPosition();
                if (elementPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                DomainModel domainListModel = list.get(elementPosition);

                listItemClickListener.onItemClicked(elementPosition, domainListModel);
                // The listener sees the item before the flip, and the new state is the inverse, so
                // a second click on a selected card deselects it.
                changeBackground(elementPosition, !domainListModel.isSelected());
            }

        }

    }

    @Override
    public void onBindViewHolder(@NonNull SendLinkAdapterView holder, int position) {
        holder.domainNameTxt.setText(list.get(position).getName());
        boolean _selected = list.get(position).isSelected();
        holder.domainCardView.setCardBackgroundColor(context.getResources().getColor(_selected ? R.color.primary_overlay : R.color.white));
    }

    /**
     * Sets only _position to _selected and clears every other entry: clicking index 2 while
     * unselected gives [false, false, true, ...], and clicking it again gives all false.
     */
    private void changeBackground(int _position, boolean _selected) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(_position == i && _selected);
        }
        notifyDataSetChanged();
    }

    public void clearAllSelection() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

}
