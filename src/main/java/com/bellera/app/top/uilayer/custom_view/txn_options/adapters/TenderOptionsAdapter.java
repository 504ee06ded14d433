/*
 * Binds a list of BtnOptions into tender cards that show a title and an amount in the style's
 * title color. A tap runs through selectItem, which calls the click listener with the owning
 * OptionsFragment and the position. The listener is not called when the option is disabled, when
 * no listener is set, or when the lookup throws.
 */
package com.bellera.app.top.uilayer.custom_view.txn_options.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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

public class TenderOptionsAdapter extends RecyclerView.Adapter<TenderOptionsAdapter.TenderOptionsViewHolder> {

    private final Context context;
    private ArrayList<BtnOptions> btnOptionsArrayList = new ArrayList<>();
    /**
     * Both the listener and the fragment stay null until their setters run. A null listener makes
     * taps do nothing, while the fragment is passed to the listener as it is.
     */
    private BtnClickListener listItemClickListener = null;
    private OptionsFragment optionsFragment = null;

    @Override
    public TenderOptionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tender_options, parent, false);
        return new TenderOptionsViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull TenderOptionsViewHolder holder, int position) {
        BtnOptions btnOptions = btnOptionsArrayList.get(position);
        BtnStyle btnStyle = btnOptions.getBtnStyle();
        int colorId = btnStyle.getTitleColor();
        int cardBackgroundColor = btnStyle.getCardColor();
        int stringId = btnStyle.getTitle();
        String amount = btnOptions.getAmount();
        boolean isDisabled = btnOptions.isDisabled();

            // A title id of 0 falls back to the fixed label WALLET instead of a resource lookup.
            String titlTxt = stringId==0?"WALLET":context.getResources().getString(stringId);
            String trimmedTxt = Utils.checkStringValue(titlTxt)?titlTxt.trim():"";
            // the size is chosen from the untrimmed title length
            if(titlTxt.length()>6) {
                // Titles longer than six characters get sp_12 and others get sp_16. For example,
                // WALLET has exactly six letters, so it gets sp_16.
                holder.titleTxtView.setText(trimmedTxt);
                holder.titleTxtView.setTextColor(context.getResources().getColor(colorId));
                holder.titleTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_12));
            }
            else {
                holder.titleTxtView.setText(trimmedTxt);
                holder.titleTxtView.setTextColor(context.getResources().getColor(colorId));
                holder.titleTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_16));
            }
            // The amount string is shown exactly as the option holds it and uses the same color as
            // the title.
            holder.amountTxtView.setText(amount);
            holder.amountTxtView.setTextColor(context.getResources().getColor(colorId));


        holder.itemCardView.setCardBackgroundColor(context.getResources().getColor(cardBackgroundColor));
        // Disabled cards are only faded here; the tap itself is ignored in selectItem.
        holder.itemCardView.setAlpha(isDisabled ? 0.4f : 1f);
        Utils.logPrint('E',"card_option_" +isDisabled);
        // Each bind replaces the listener, so the lambda holds the position of the latest bind.
        holder.itemView.setOnClickListener(v -> selectItem(position));
    }

    /**
     * Errors such as a position outside the list are logged and printed rather than thrown, so a
     * tap cannot crash the list.
     */
    private void selectItem(int pos)  {
        Utils.logPrint('E',"btnOptionsArrayList" +pos);
        Utils.logPrint('E',"btnOptionsArrayList" +btnOptionsArrayList.size());
        try {
            BtnOptions btnOptions = btnOptionsArrayList.get(pos);
            boolean isDisabled = btnOptions.isDisabled();
            if (listItemClickListener != null && !isDisabled)
                listItemClickListener.onBtnClicked(optionsFragment, pos);
        }catch (Exception e)
        {
            Utils.logPrint('E',"btnOptionsArrayList-Exception" +e);
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return btnOptionsArrayList.size();
    }

    public TenderOptionsAdapter(Context context, ArrayList<BtnOptions> btnOptionsArrayList) {
        this.context = context;
        this.btnOptionsArrayList = btnOptionsArrayList;
    }

     /**
      * This holder is a non-static inner class, so every holder keeps a reference to its adapter.
      */
     public class TenderOptionsViewHolder extends RecyclerView.ViewHolder {
        CardView itemCardView;
        AppCompatTextView titleTxtView;
        AppCompatTextView amountTxtView;

        public TenderOptionsViewHolder(@NonNull View itemView) {
            super(itemView);
            itemCardView = itemView.findViewById(R.id.ito_itemCardView);
            titleTxtView = itemView.findViewById(R.id.ito_titleTxtView);
            amountTxtView = itemView.findViewById(R.id.ito_amountTxtView);

        }
    }
    public void setListItemClickListener(BtnClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    public void setOptionsFragment(OptionsFragment optionsFragment) {
        this.optionsFragment = optionsFragment;
    }

    /**
     * Lets outside code trigger the same tap path as a card click; the view argument is ignored.
     */
    public static void handleItemClick(TenderOptionsAdapter adapter, int position, View view) {
        adapter.selectItem(position);
    }
}
