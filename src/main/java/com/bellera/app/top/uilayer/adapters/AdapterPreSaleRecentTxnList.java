/*
 * Binds a list of PreSaleTicket records to rows in a RecyclerView. Each row shows a reference
 * code, a transaction number, a card or wallet marker, up to three label/value tags, a date, four
 * money amounts and a payment status. On every bind, setData sets each optional part of the row
 * visible or gone from that ticket, so a recycled row never keeps the previous ticket's layout. A
 * tap on a row's refresh icon passes the ticket to the registered PreSaleListItemClickListener and
 * waits for its StatusListener callback. The requestProcessing flag is shared by all rows, so
 * while one request is pending, further taps on any row are ignored; the callback clears the flag.
 */
package com.bellera.app.top.uilayer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.PreSaleTicket;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.interfaces.PreSaleListItemClickListener;
import com.bellera.app.top.uilayer.interfaces.StatusListener;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import text.StringUtil;

import java.util.ArrayList;

/**
 * Rows support no selection; the only user action is the per-row refresh icon, and its result
 * comes back through a callback.
 */
public class AdapterPreSaleRecentTxnList extends RecyclerView.Adapter<AdapterPreSaleRecentTxnList.PreSaleRecentTxnViewHolder> {
	/**
	 * Held by reference and read directly by binds and getItemCount, so a caller that changes this
	 * list must then call one of the adapter's notify methods.
	 */
	private final ArrayList<PreSaleTicket> recentTxnList;
	private final Context context;
	private final boolean isLoyaltyTxn;
	/**
	 * Set true when a refresh tap is accepted and set false only inside the StatusListener
	 * callback. This lets one request run at a time across the whole list.
	 */
	boolean requestProcessing = false;
	/**
	 * Stays null until setListItemClickListener is called, and selectItem does nothing while it is
	 * null.
	 */
	private PreSaleListItemClickListener listItemClickListener = null;

	/**
	 * This constructor fixes isLoyaltyTxn to false, and nothing else in the class writes it.
	 */
	public AdapterPreSaleRecentTxnList(Context context, ArrayList<PreSaleTicket> recentTxnList) {
		isLoyaltyTxn = false;
		this.context = context;
		this.recentTxnList = recentTxnList;
	}

	@NonNull
	@Override
	public PreSaleRecentTxnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row view itself.
		View itemView = LayoutInflater.from(parent.getContext())
				   .inflate(R.layout.presalelistitem, parent, false);
		return new PreSaleRecentTxnViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull PreSaleRecentTxnViewHolder holder, final int position) {
		setData(recentTxnList.get(position),holder);
		// The click listener is set again on each bind because holders are recycled. The lambda
		// keeps the position and holder from this bind.
		holder.refresh.setOnClickListener(view -> handleRefreshClick(position, holder, view));
	}

	/**
	 * A tap that arrives while requestProcessing is true does nothing, so repeated taps cannot
	 * start overlapping requests.
	 */
	private void handleRefreshClick(int position, PreSaleRecentTxnViewHolder holder, View view) {
		if (!requestProcessing) {
			requestProcessing = true;
			selectItem(position, holder);
		}
	}

	/**
	 * Swaps the refresh icon for the progress spinner before calling the listener. The
	 * StatusListener callback hides the spinner again and shows either the refresh icon or
	 * nothing, depending on the result.
	 */
	private void selectItem(int position, PreSaleRecentTxnViewHolder holder) {
		if (listItemClickListener != null) {
			holder.refresh.setVisibility(View.GONE);
			holder.progressLoader.setVisibility(View.VISIBLE);
			PreSaleTicket preSaleTicket = recentTxnList.get(position);
			listItemClickListener.onItemClicked(position, preSaleTicket, new StatusListener() {
				@Override
				public void status(Object status) {
					Utils.logPrint('E', "onItemClicked back");
					requestProcessing = false;
					holder.progressLoader.setVisibility(View.GONE);
					// A "Success" or "Failure" result (any case) hides the whole status area. Any
					// other statusText, a null or a non-String result brings back the refresh icon so
					// the user can retry. The status text itself changes only on the next bind.
					if (status instanceof String) {
						String statusText = (String) status;
						if (Utils.checkStringValue(statusText) && (statusText.equalsIgnoreCase("Success") || statusText.equalsIgnoreCase("Failure"))) {
							holder.relativeLayoutStatusLoader.setVisibility(View.GONE);
						} else {
							holder.refresh.setVisibility(View.VISIBLE);
						}
					} else {
						holder.refresh.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	/**
	 * SetTextI18n is suppressed because row texts are built by concatenation and include the
	 * literal "Paid". Each part below is shown or hidden on every call, so the result depends only
	 * on this ticket.
	 */
	@SuppressLint("SetTextI18n")
	private void setData(PreSaleTicket preSaleTicket, PreSaleRecentTxnViewHolder preSaleRecentTxnViewHolder) {
		AppCompatTextView statusMsg;

		// A non-empty reference code is shown with a "#" prefix, for example "A12" becomes "#A12".
		// An empty one hides the whole reference row.
		if (Utils.checkStringValue(preSaleTicket.getRefCode())) {
			String refCode = preSaleTicket.getRefCode();
			preSaleRecentTxnViewHolder.relativeLayoutRefCode.setVisibility(View.VISIBLE);
			preSaleRecentTxnViewHolder.textViewRefValue.setText(Utils.checkStringValue(refCode) ? StringUtil.concatWithPrefix("#", refCode) : "-");
		} else {
			preSaleRecentTxnViewHolder.relativeLayoutRefCode.setVisibility(View.GONE);
		}

		// Same rule as the reference code: the value gets a "#" prefix, and an empty value hides
		// the row.
		if (Utils.checkStringValue(preSaleTicket.getTransactionNumber())) {
			String transactionNumber = preSaleTicket.getTransactionNumber();
			preSaleRecentTxnViewHolder.relativeLayoutTrans.setVisibility(View.VISIBLE);
			preSaleRecentTxnViewHolder.textViewInvoiceValue.setText(Utils.checkStringValue(transactionNumber) ? StringUtil.concatWithPrefix("#", transactionNumber) : "-");
		} else {
			preSaleRecentTxnViewHolder.relativeLayoutTrans.setVisibility(View.GONE);
		}

		// A card type and a last-four value together show the card row with its type icon. Failing
		// that, a card type equal to "WALLET" in any case shows the wallet row. Otherwise both
		// rows are hidden.
		if(Utils.checkStringValue(preSaleTicket.getCardType()) && Utils.checkStringValue(preSaleTicket.getCardLast4Digit())){
			preSaleRecentTxnViewHolder.linearLayoutCardNo.setVisibility(View.VISIBLE);
			preSaleRecentTxnViewHolder.imageViewCardImg.setImageResource(Utils.getCardTypeImage(preSaleTicket.getCardType()));
			preSaleRecentTxnViewHolder.textViewCardNo.setText(preSaleTicket.getCardLast4Digit());
			preSaleRecentTxnViewHolder.linearLayoutWallet.setVisibility(View.GONE);
		}else{
			if(Utils.checkStringValue(preSaleTicket.getCardType()) && preSaleTicket.getCardType().equalsIgnoreCase("WALLET")){
				preSaleRecentTxnViewHolder.linearLayoutCardNo.setVisibility(View.GONE);
				preSaleRecentTxnViewHolder.linearLayoutWallet.setVisibility(View.VISIBLE);
			}else{
				preSaleRecentTxnViewHolder.linearLayoutCardNo.setVisibility(View.GONE);
				preSaleRecentTxnViewHolder.linearLayoutWallet.setVisibility(View.GONE);
			}
		}

		// The tag container appears when at least one of the three tags has both a label and a
		// value. Each visible tag shows its label, a line break, then its value.
		if((Utils.checkStringValue(preSaleTicket.getTagLabel1()) && Utils.checkStringValue(preSaleTicket.getTagValue1()))
				|| (Utils.checkStringValue(preSaleTicket.getTagLabel2()) && Utils.checkStringValue(preSaleTicket.getTagValue2()))
				|| (Utils.checkStringValue(preSaleTicket.getTagLabel3()) && Utils.checkStringValue(preSaleTicket.getTagValue3()))
		){
			preSaleRecentTxnViewHolder.linearLayoutTagContainer.setVisibility(View.VISIBLE);

			if((Utils.checkStringValue(preSaleTicket.getTagLabel1()) && Utils.checkStringValue(preSaleTicket.getTagValue1()))){
				preSaleRecentTxnViewHolder.textViewTag1.setVisibility(View.VISIBLE);
				preSaleRecentTxnViewHolder.textViewTag1.setText(preSaleTicket.getTagLabel1() + "\n" + preSaleTicket.getTagValue1());
			}else{
				preSaleRecentTxnViewHolder.textViewTag1.setVisibility(View.GONE);
			}

			if((Utils.checkStringValue(preSaleTicket.getTagLabel2()) && Utils.checkStringValue(preSaleTicket.getTagValue2()))){
				preSaleRecentTxnViewHolder.textViewTag2.setVisibility(View.VISIBLE);
				preSaleRecentTxnViewHolder.textViewTag2.setText(preSaleTicket.getTagLabel2() + "\n" + preSaleTicket.getTagValue2());
			}else{
				preSaleRecentTxnViewHolder.textViewTag2.setVisibility(View.GONE);
			}

			if((Utils.checkStringValue(preSaleTicket.getTagLabel3()) && Utils.checkStringValue(preSaleTicket.getTagValue3()))){
				preSaleRecentTxnViewHolder.textViewTag3.setVisibility(View.VISIBLE);
				preSaleRecentTxnViewHolder.textViewTag3.setText(preSaleTicket.getTagLabel3() + "\n" + preSaleTicket.getTagValue3());
			}else{
				preSaleRecentTxnViewHolder.textViewTag3.setVisibility(View.GONE);
			}

			// viewTag1 depends on the values alone, not the labels: it is shown only when values 1
			// and 2 are both non-empty.
			if(Utils.checkStringValue(preSaleTicket.getTagValue1()) && Utils.checkStringValue(preSaleTicket.getTagValue2())){
				if(preSaleRecentTxnViewHolder.viewTag1.getVisibility() == View.GONE){
					preSaleRecentTxnViewHolder.viewTag1.setVisibility(View.VISIBLE);
				}
			}else{
				preSaleRecentTxnViewHolder.viewTag1.setVisibility(View.GONE);
			}

			// Example: values 1 and 3 set, value 2 empty. This check hides viewTag2, then the next
			// check shows it again because value 1 and value 3 are set.
			if(Utils.checkStringValue(preSaleTicket.getTagValue2()) && Utils.checkStringValue(preSaleTicket.getTagValue3())){
				if(preSaleRecentTxnViewHolder.viewTag2.getVisibility() == View.GONE){
					preSaleRecentTxnViewHolder.viewTag2.setVisibility(View.VISIBLE);
				}
			}else{
				preSaleRecentTxnViewHolder.viewTag2.setVisibility(View.GONE);
			}

			// This runs after the check on values 2 and 3 and overrides it. viewTag2 ends up
			// visible when value 3 is set together with value 1 or value 2.
			if((Utils.checkStringValue(preSaleTicket.getTagValue1()) || Utils.checkStringValue(preSaleTicket.getTagValue2())) && Utils.checkStringValue(preSaleTicket.getTagValue3())){
				if(preSaleRecentTxnViewHolder.viewTag2.getVisibility() == View.GONE){
					preSaleRecentTxnViewHolder.viewTag2.setVisibility(View.VISIBLE);
				}
			}else{
				preSaleRecentTxnViewHolder.viewTag2.setVisibility(View.GONE);
			}
		}else{
			// Hiding the container is enough here. The tag views inside it keep whatever state
			// they had, but they cannot be seen.
			preSaleRecentTxnViewHolder.linearLayoutTagContainer.setVisibility(View.GONE);
		}

		// When createdAt is empty, or formatting returns empty, dateTimeTxt shows " -- ".
		if (Utils.checkStringValue(preSaleTicket.getCreatedAt())) {
			String txnDate = Utils.formatDateMMDDYYYY(preSaleTicket.getCreatedAt());
			preSaleRecentTxnViewHolder.dateTimeTxt.setText(!Utils.checkStringValue(txnDate) ? " -- " : txnDate);
		} else {
			preSaleRecentTxnViewHolder.dateTimeTxt.setText(" -- ");
		}

		// amounts arrive in cents; long display values are moved to a new line
		if (Utils.isValidAmount(preSaleTicket.getAmount())) {
			preSaleRecentTxnViewHolder.relativeLayoutSale.setVisibility(View.VISIBLE);
			// Example: an amount of "1250" becomes 12.5 before formatting. A formatted string
			// longer than 10 characters gets a leading line break, and a formatted result that
			// fails isValidAmount is replaced by Constants.DEFAULT_AMOUNT.
			double dbAmount = Double.parseDouble(preSaleTicket.getAmount()) / 100;
			String amt = BreakUpManager.getInstance().prepareDisplayAmount(dbAmount);
			if (Utils.isValidAmount(amt)) {
				if (amt.length() > 10) {
					amt = "\n" + amt;
				}
				preSaleRecentTxnViewHolder.textViewSaleAmt.setText(amt);
			} else {
				preSaleRecentTxnViewHolder.textViewSaleAmt.setText(Constants.DEFAULT_AMOUNT);
			}
		} else {
			// A missing or invalid sale amount hides the sale row. The tip, fee and total rows
			// below follow the same rule, each on its own.
			preSaleRecentTxnViewHolder.relativeLayoutSale.setVisibility(View.GONE);
		}

		// Tip, fee and total repeat the sale-amount steps: cents divided by 100, formatted, a
		// leading line break past 10 characters, and DEFAULT_AMOUNT as the fallback.
		if (Utils.isValidAmount(preSaleTicket.getTips())) {
			preSaleRecentTxnViewHolder.relativeLayoutTip.setVisibility(View.VISIBLE);
			double dbAmount = Double.parseDouble(preSaleTicket.getTips()) / 100;
			String amt = BreakUpManager.getInstance().prepareDisplayAmount(dbAmount);
			if (Utils.isValidAmount(amt)) {
				if (amt.length() > 10) {
					amt = "\n" + amt;
				}
				preSaleRecentTxnViewHolder.textViewTipAmt.setText(amt);
			} else {
				preSaleRecentTxnViewHolder.textViewTipAmt.setText(Constants.DEFAULT_AMOUNT);
			}
		} else {
			preSaleRecentTxnViewHolder.relativeLayoutTip.setVisibility(View.GONE);
		}

		if (Utils.isValidAmount(preSaleTicket.getCustomFee())) {
			preSaleRecentTxnViewHolder.relativeLayoutFee.setVisibility(View.VISIBLE);
			double dbAmount = Double.parseDouble(preSaleTicket.getCustomFee()) / 100;
			String amt = BreakUpManager.getInstance().prepareDisplayAmount(dbAmount);
			if (Utils.isValidAmount(amt)) {
				if (amt.length() > 10) {
					amt = "\n" + amt;
				}
				preSaleRecentTxnViewHolder.textViewFeeAmt.setText(amt);
			} else {
				preSaleRecentTxnViewHolder.textViewFeeAmt.setText(Constants.DEFAULT_AMOUNT);
			}
		} else {
			preSaleRecentTxnViewHolder.relativeLayoutFee.setVisibility(View.GONE);
		}

		if (Utils.isValidAmount(preSaleTicket.getTotalAmount())) {
			preSaleRecentTxnViewHolder.relativeLayoutTotal.setVisibility(View.VISIBLE);
			double dbAmount = Double.parseDouble(preSaleTicket.getTotalAmount()) / 100;
			String amt = BreakUpManager.getInstance().prepareDisplayAmount(dbAmount);
			if (Utils.isValidAmount(amt)) {
				if (amt.length() > 10) {
					amt = "\n" + amt;
				}
				preSaleRecentTxnViewHolder.textViewTotalAmt.setText(amt);
			} else {
				preSaleRecentTxnViewHolder.textViewTotalAmt.setText(Constants.DEFAULT_AMOUNT);
			}
		} else {
			preSaleRecentTxnViewHolder.relativeLayoutTotal.setVisibility(View.GONE);
		}

		// The response message picks one of three row states: Success, Failure, or anything else,
		// including null or empty.
		String statusResp = preSaleTicket.getResponseMessage();
		if (SoftPosHelpers.logAndCheck("Status msg = ", statusResp, 'E', statusResp) && statusResp.equalsIgnoreCase("Success")){
			// A successful ticket is labelled "Paid" in green, and the spinner, the refresh icon
			// and their container are all hidden.
			preSaleRecentTxnViewHolder.statusMsg.setText("Paid");
			preSaleRecentTxnViewHolder.statusMsg.setTextColor(context.getResources().getColor(R.color.green_dark));
			preSaleRecentTxnViewHolder.refresh.setVisibility(View.GONE);
			preSaleRecentTxnViewHolder.progressLoader.setVisibility(View.GONE);
			preSaleRecentTxnViewHolder.relativeLayoutStatusLoader.setVisibility(View.GONE);
		} else if (Utils.checkStringValue(statusResp) && statusResp.equalsIgnoreCase("Failure")) {
			// A failed ticket shows its response text in red with no refresh option.
			statusMsg = preSaleRecentTxnViewHolder.statusMsg;
			if (Utils.checkStringValue(statusResp)){
				statusMsg.setText(statusResp);
			} else {
				statusMsg.setText("-");
			}
			preSaleRecentTxnViewHolder.statusMsg.setTextColor(context.getResources().getColor(R.color.red));
			preSaleRecentTxnViewHolder.relativeLayoutStatusLoader.setVisibility(View.GONE);
			preSaleRecentTxnViewHolder.progressLoader.setVisibility(View.GONE);
			preSaleRecentTxnViewHolder.refresh.setVisibility(View.GONE);
		}else {
			// Any other status is shown in red, or "-" when empty. The status area and refresh
			// icon stay visible so the user can ask again.
			statusMsg = preSaleRecentTxnViewHolder.statusMsg;
			if (Utils.checkStringValue(statusResp)){
				statusMsg.setText(statusResp);
			} else {
				statusMsg.setText("-");
			}
			preSaleRecentTxnViewHolder.statusMsg.setTextColor(context.getResources().getColor(R.color.red));
			preSaleRecentTxnViewHolder.relativeLayoutStatusLoader.setVisibility(View.VISIBLE);
			preSaleRecentTxnViewHolder.progressLoader.setVisibility(View.GONE);
			preSaleRecentTxnViewHolder.refresh.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return recentTxnList.size();
	}

	/**
	 * Replaces any earlier listener. Passing null turns refresh taps into no-ops after they set
	 * requestProcessing.
	 */
	public void setListItemClickListener(PreSaleListItemClickListener listener) {
		this.listItemClickListener = listener;
	}

	/**
	 * Looks up every child view once, when the row is inflated, so the frequent binds do not
	 * repeat the findViewById calls.
	 */
	public static class PreSaleRecentTxnViewHolder extends RecyclerView.ViewHolder {
		AppCompatTextView textViewTotalAmt;
		AppCompatTextView dateTimeTxt;
		AppCompatTextView textViewRefValue;
		AppCompatImageView refresh;
		AppCompatTextView statusMsg;
		ProgressBar progressLoader;
		AppCompatTextView textViewTag1;
		AppCompatTextView textViewTag2;
		AppCompatTextView textViewTag3;
		RelativeLayout relativeLayoutStatusLoader;
		RelativeLayout relativeLayoutSale;
		RelativeLayout relativeLayoutTip;
		RelativeLayout relativeLayoutFee;
		RelativeLayout relativeLayoutTotal;
		RelativeLayout relativeLayoutTrans;
		RelativeLayout relativeLayoutRefCode;
		AppCompatTextView textViewSaleAmt;
		AppCompatTextView textViewTipAmt;
		AppCompatTextView textViewFeeAmt;
		AppCompatTextView textViewInvoiceValue;
		LinearLayoutCompat linearLayoutCardNo;
		LinearLayoutCompat linearLayoutWallet;
		LinearLayoutCompat linearLayoutTagContainer;
		AppCompatImageView imageViewCardImg;
		AppCompatTextView textViewCardNo;
		View viewTag1;
		View viewTag2;


		public PreSaleRecentTxnViewHolder(@NonNull View itemView) {
			super(itemView);
			textViewTotalAmt = itemView.findViewById(R.id.psl_amount);
			dateTimeTxt = itemView.findViewById(R.id.psl_datetime);
			textViewRefValue = itemView.findViewById(R.id.textViewRefValue);
			refresh = itemView.findViewById(R.id.psl_refresh);
			statusMsg = itemView.findViewById(R.id.psl_statusMsg);
			progressLoader = itemView.findViewById(R.id.psl_googleProgress);
			textViewTag1 = itemView.findViewById(R.id.textViewTag1);
			textViewTag2 = itemView.findViewById(R.id.textViewTag2);
			textViewTag3 = itemView.findViewById(R.id.textViewTag3);
			relativeLayoutStatusLoader = itemView.findViewById(R.id.psl_googleStatusRel);
			relativeLayoutSale = itemView.findViewById(R.id.relativeLayoutSale);
			relativeLayoutTip = itemView.findViewById(R.id.relativeLayoutTip);
			relativeLayoutFee = itemView.findViewById(R.id.relativeLayoutFee);
			relativeLayoutTotal = itemView.findViewById(R.id.relativeLayoutTotal);
			relativeLayoutTrans = itemView.findViewById(R.id.relativeLayoutTrans);
			relativeLayoutRefCode = itemView.findViewById(R.id.relativeLayoutRefCode);
			textViewSaleAmt = itemView.findViewById(R.id.textViewSaleAmt);
			textViewTipAmt = itemView.findViewById(R.id.textViewTipAmt);
			textViewFeeAmt = itemView.findViewById(R.id.textViewFeeAmt);
			textViewInvoiceValue = itemView.findViewById(R.id.textViewInvoiceValue);
			linearLayoutCardNo = itemView.findViewById(R.id.linearLayoutCardNo);
			linearLayoutWallet = itemView.findViewById(R.id.item_linearLayoutWallet);
			linearLayoutTagContainer = itemView.findViewById(R.id.linearLayoutTagContainer);
			imageViewCardImg = itemView.findViewById(R.id.imageViewCardImg);
			textViewCardNo = itemView.findViewById(R.id.textViewCardNo);
			viewTag1 = itemView.findViewById(R.id.viewTag1);
			viewTag2 = itemView.findViewById(R.id.viewTag2);
		}
	}

    /**
     * Static entry point that runs the same guarded refresh path as a tap on the row's refresh
     * icon.
     */
    public static void onRefreshClicked(AdapterPreSaleRecentTxnList adapter, int position, PreSaleRecentTxnViewHolder holder, View view) {
        adapter.handleRefreshClick(position, holder, view);
    }
}
