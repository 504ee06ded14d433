/*
 * Binds Transaction records to selectable rows in a RecyclerView. Each row shows a title, an
 * amount, a masked card number, an invoice, a date and a card icon. Tapping a row's card or its
 * radio button first notifies the ListItemClickListener, then makes that row the only selected
 * one, or clears the selection if it was already selected, and rebinds the whole list. Selection
 * is stored on the Transaction objects themselves, so it survives recycling. setLoyaltyTxn
 * switches amounts from currency to points.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.content.res.AppCompatResources;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import text.StringUtil;

import java.util.ArrayList;

public class AdapterRecentTxnList extends RecyclerView.Adapter<AdapterRecentTxnList.RecentTxnViewHolder> {
	/**
	 * The adapter writes the selected flag on these shared Transaction objects, so the caller's
	 * list reflects the current selection.
	 */
	private ArrayList<Transaction> recentTxnList;
	private Context context;
	private ListItemClickListener listItemClickListener = null;
	/**
	 * Read on each bind, so a change takes effect when rows are next bound.
	 */
	private boolean isLoyaltyTxn = false;
	
	public AdapterRecentTxnList(Context context, ArrayList<Transaction> recentTxnList) {
		this.context = context;
		this.recentTxnList = recentTxnList;
	}
	
	@NonNull
	@Override
	public RecentTxnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
									  .inflate(R.layout.recentlistitem, parent, false);
		
		return new RecentTxnViewHolder(itemView);
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecentTxnViewHolder holder, int position) {
		// When the transaction or context is null, the row's texts are left unchanged, but the
		// click listeners below are still attached.
		Transaction transaction = recentTxnList.get(position);
		if (transaction != null && context != null) {
			String txnAmount = transaction.getSumAmount();
			String dueAmount = transaction.getDueAmount();
			double amt;
			// The displayed amount is the sum minus any valid due amount. For example, a sum of
			// "50.00" and a due amount of "20.00" give 30.0, formatted after the DOLLAR_SIGN
			// prefix.
			if (Utils.isValidAmount(dueAmount)) {
				amt = Utils.getDoubleValue(txnAmount) - Utils.getDoubleValue(dueAmount);
			} else {
				amt = Utils.getDoubleValue(txnAmount);
			}
			String amount = "";
			if (!isLoyaltyTxn) {
				amount = Constants.DOLLAR_SIGN + Utils.getFormattedDoubleNumber(amt);
			} else {
				// loyalty transactions are shown as points
				double sum = Utils.getDoubleValue(txnAmount);
				Utils.logPrint('I', "amt:::" + sum);
				sum = sum * 100.00;
				long round = Math.round(sum);
				amount = round + " Points";
			}
			String transactionTitle = transaction.getTransactionTitle();
			String cardNo = Utils.getFourDigitPan(transaction.getCardMaskPan());
			String invoice = "";
			if (Utils.checkStringValue(transaction.getInvoice())) {
				// Integer.parseInt throws NumberFormatException on a non-numeric invoice, and that
				// stops the bind.
				invoice = Utils.appendzero(Integer.parseInt(transaction.getInvoice()));
			}
			boolean isSelected = transaction.isSelected();
			String dateTime = Utils.formatDateMMDDYYYY(transaction.getTxnDateTime());
			holder.transactionCard.setCardBackgroundColor(context.getResources().getColor((isSelected ? R.color.primary_overlay : R.color.white)));
			holder.cardCheck.setChecked(isSelected);
			holder.amountTxt.setText(!Utils.checkStringValue(amount) ? Constants.DEFAULT_AMOUNT : amount);
			
			
			if (Utils.checkStringValue(transactionTitle)) {
				// EBT FOOD and EBT CASH titles, in any case, are displayed with the SALE title.
				if (transactionTitle.equalsIgnoreCase("EBT FOOD") || transactionTitle.equalsIgnoreCase("EBT CASH")) {
					holder.transactionTitle.setText(Utils.getTxnTitleName(context, "SALE"));
				} else {
					holder.transactionTitle.setText(Utils.checkStringValue(transactionTitle) ? Utils.getTxnTitleName(context, transactionTitle) : "");
				}
			} else {
				holder.transactionTitle.setText("");
			}
			holder.cardNoTxt.setText(!Utils.checkStringValue(cardNo) ? "-" : cardNo);
			holder.dateTimeTxt.setText(!Utils.checkStringValue(dateTime) ? " -- " : dateTime);
			
			holder.invoiceTxt.setText(Utils.checkStringValue(invoice) ? StringUtil.concatWithPrefix("#", invoice) : "-");
			
			Integer cardTypeImage;
			String cardType = transaction.getCardType();
			// For DEBIT cards, the icon type is taken from the masked PAN through
			// Utils.getCardType instead of the stored card type.
			if (Utils.checkStringValue(cardType) && cardType.equalsIgnoreCase("DEBIT")) {
				String cardTypeString = transaction.cardMaskPan;
				cardTypeString = Utils.getCardType(cardTypeString);
				cardTypeImage = Utils.getCardTypeImage(cardTypeString);
			} else {
				cardTypeImage = Utils.getCardTypeImage(transaction.getCardType());
			}
			
			// A value of 0 means no icon, so any previous icon is cleared.
			if (cardTypeImage != 0) {
				holder.cardType.setImageDrawable(AppCompatResources.getDrawable(context, cardTypeImage));
			} else {
				holder.cardType.setImageDrawable(null);
			}
		}
		holder.transactionCard.setOnClickListener(view -> handleTransactionCardClick(position, view));
		holder.cardCheck.setOnClickListener(view -> handleCardCheckClick(position, view));
	}

	private void handleTransactionCardClick(int position, View view) {
		selectItem(position);
	}

	private void handleCardCheckClick(int position, View view) {
		selectItem(position);
	}

	/**
	 * Keeps at most one selected row: only the row at position gets isSelect, and every other row
	 * is cleared. notifyDataSetChanged then rebinds all rows with the new tint and radio state.
	 */
	private void makeItemSelect(int position, boolean isSelect) {
		for (int i = 0; i < recentTxnList.size(); i++) {
			boolean result = position == i && isSelect;
			recentTxnList.get(i).setSelected(result);
		}
		notifyDataSetChanged();
	}

	/**
	 * The listener runs before the flag changes, so it sees the selection state from before the
	 * tap. Tapping a selected row clears all selections. With no listener set, taps change
	 * nothing.
	 */
	private void selectItem(int position) {
		if (listItemClickListener != null) {
			Transaction transaction = recentTxnList.get(position);
			listItemClickListener.onItemClicked(position, transaction);
			makeItemSelect(position, !transaction.isSelected());
		}
	}

	@Override
	public int getItemCount() {
		return recentTxnList.size();
	}
	
	public void setListItemClickListener(ListItemClickListener listener) {
		this.listItemClickListener = listener;
	}
	
	/**
	 * Triggers no rebind, so rows already on screen keep their old format until they are bound
	 * again.
	 */
	public void setLoyaltyTxn(boolean data) {
		isLoyaltyTxn = data;
	}
	
	public static class RecentTxnViewHolder extends RecyclerView.ViewHolder {
		CardView transactionCard;
		AppCompatTextView transactionTitle;
		AppCompatTextView amountTxt;
		AppCompatTextView dateTimeTxt;
		AppCompatTextView cardNoTxt;
		AppCompatTextView invoiceTxt;
		RadioButton cardCheck;
		AppCompatImageView cardType;
		
		public RecentTxnViewHolder(@NonNull View itemView) {
			super(itemView);
			transactionCard = itemView.findViewById(R.id.rtl_transactionCard);
			transactionTitle = itemView.findViewById(R.id.rtl_transactionTitle);
			amountTxt = itemView.findViewById(R.id.rtl_amount);
			dateTimeTxt = itemView.findViewById(R.id.rtl_datetime);
			cardNoTxt = itemView.findViewById(R.id.rtl_cardno);
			invoiceTxt = itemView.findViewById(R.id.rtl_invoice);
			cardCheck = itemView.findViewById(R.id.rtl_checkBox);
			cardType = itemView.findViewById(R.id.card_type_image);
		}
	}

    /**
     * Static entry points that run the same selection path as tapping the card or its radio
     * button.
     */
    public static void onTransactionCardClicked(AdapterRecentTxnList adapter, int position, View view) {
        adapter.handleTransactionCardClick(position, view);
    }

    public static void onCardCheckClicked(AdapterRecentTxnList adapter, int position, View view) {
        adapter.handleCardCheckClick(position, view);
    }
}
