/*
 * Binds a list of BtnOptions into card buttons. Each card shows either a small icon with a title
 * or, when the style has no title, one large icon. The title size depends on the title length and
 * on the grid count given through setGridCount. A tap goes through selectItem, which passes the
 * owning OptionsFragment and the position to the click listener unless the option is disabled or
 * no listener is set. Both the fragment and the listener stay null until their setters run.
 */
package com.bellera.app.top.uilayer.custom_view.txn_options.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.custom_view.txn_options.fragments.OptionsFragment;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnStyle;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class OptionsRecyclerAdapter extends RecyclerView.Adapter<OptionsRecyclerAdapter.OptionsViewHolder> {

    private final Context context;
    private ArrayList<BtnOptions> btnOptionsArrayList = new ArrayList<>();
    private BtnClickListener listItemClickListener = null;
    private OptionsFragment optionsFragment = null;
    /**
     * Column count of the grid. Only the value 2 changes the result, giving long titles the larger
     * of the two small sizes; it is zero until setGridCount is called.
     */
    private int gridCount = 0;

    @Override
    public OptionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_btn_options, parent, false);
        return new OptionsViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull OptionsViewHolder holder, int position) {
        BtnOptions btnOptions = btnOptionsArrayList.get(position);
        BtnStyle btnStyle = btnOptions.getBtnStyle();
        int iconId = btnStyle.getIcon();
        int color = btnStyle.getTitleColor();
        int cardBackgroundColor = btnStyle.getCardColor();
        int stringId = btnStyle.getTitle();
        boolean isDisabled = btnOptions.isDisabled();
        // A title id of 0 means the option has no title, so only the large icon is shown.
        if (stringId == 0) {
            holder.iconImageView.setVisibility(View.GONE);
            holder.titleTxt.setVisibility(View.GONE);
            holder.largeIconImage.setVisibility(View.VISIBLE);
            holder.largeIconImage.setImageDrawable(context.getResources().getDrawable(iconId));
        }
        else {
            // Holders are recycled, so one last bound to an icon-only item must have its small
            // icon and title made visible again.
            if(holder.iconImageView.getVisibility()==View.GONE)
            holder.iconImageView.setVisibility(View.VISIBLE);
            if(holder.titleTxt.getVisibility()==View.GONE)
            holder.titleTxt.setVisibility(View.VISIBLE);

            holder.iconImageView.setImageDrawable(context.getResources().getDrawable(iconId));
            String title = context.getResources().getString(stringId);
            title = Utils.checkStringValue(title)?title.trim():"";
            // Titles over six characters after trimming get a smaller size: sp_12 in a two-column
            // grid, sp_8 otherwise. For example, a seven-letter title with gridCount 3 gets sp_8,
            // while a five-letter title gets sp_16.
            if(title.length()>6) {
                holder.titleTxt.setText(title);
                holder.titleTxt.setTextColor(context.getResources().getColor(color));
                // getDimension already returns pixels, so the size is set in PX units to avoid
                // scaling it a second time.
                holder.titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(gridCount==2?R.dimen.sp_12:R.dimen.sp_8));
            }
            else {
                holder.titleTxt.setText(title);
                holder.titleTxt.setTextColor(context.getResources().getColor(color));
                holder.titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_16));
            }
            // Hides the large icon that a recycled holder may still show from an icon-only item.
            if(holder.largeIconImage.getVisibility()==View.VISIBLE)
            holder.largeIconImage.setVisibility(View.GONE);
        }
        holder.optionsCardView.setCardBackgroundColor(context.getResources().getColor(cardBackgroundColor));
        // Disabled items stay clickable but are drawn faded; selectItem is what ignores their
        // taps.
        holder.optionsCardView.setAlpha(isDisabled ? 0.4f : 1f);
        // The lambda captures the position this holder was bound at, and every bind replaces it.
        holder.itemView.setOnClickListener(v -> selectItem(position));
    }

    /**
     * Any exception, such as a position outside the list, is printed and swallowed, so a tap never
     * crashes the screen.
     */
    private void selectItem(int pos) {
        Utils.logPrint('E',"btnOptionsArrayList-" +pos);
        Utils.logPrint('E',"btnOptionsArrayList-" +btnOptionsArrayList.size());
        try {
            BtnOptions btnOptions = btnOptionsArrayList.get(pos);
            boolean isDisabled = btnOptions.isDisabled();
            if (listItemClickListener != null && !isDisabled)
                listItemClickListener.onBtnClicked(optionsFragment, pos);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return btnOptionsArrayList.size();
    }

    public OptionsRecyclerAdapter(Context context, ArrayList<BtnOptions> btnOptionsArrayList) {
        this.context = context;
        this.btnOptionsArrayList = btnOptionsArrayList;
    }

    public static class OptionsViewHolder extends RecyclerView.ViewHolder {
        CardView optionsCardView;
        AppCompatImageView iconImageView,largeIconImage;
        AppCompatTextView titleTxt;

        public OptionsViewHolder(@NonNull View itemView) {
            super(itemView);
            optionsCardView = itemView.findViewById(R.id.ibo_optionsCardView);
            iconImageView = itemView.findViewById(R.id.ibo_iconImageView);
            titleTxt = itemView.findViewById(R.id.ibo_titleTxt);
            largeIconImage = itemView.findViewById(R.id.ibo_largeIconImage);

        }
    }
    public void setListItemClickListener(BtnClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    public void setOptionsFragment(OptionsFragment optionsFragment) {
        this.optionsFragment = optionsFragment;
    }

    public void setGridCount(int gridCount) {
        this.gridCount = gridCount;
    }

    /**
     * Lets code outside the adapter run the same tap path as a card click; the view argument is
     * not used.
     */
    public static void handleItemClick(OptionsRecyclerAdapter adapter, int position, View view) {
        adapter.selectItem(position);
    }
}
