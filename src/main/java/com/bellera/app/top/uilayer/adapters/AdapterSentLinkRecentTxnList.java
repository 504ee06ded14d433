/*
 * Binds a list of sent payment-link transactions to rows of the presalelistitem layout, showing
 * each link's reference, invoice, card or wallet, up to three label/value tags, date, amounts and
 * payment status. onBindViewHolder fills a row through setData and wires the row's refresh icon to
 * onRefreshClicked. That method passes the row's model to the PreSaleListItemClickListener set
 * through setListItemClickListener. The adapter-wide requestProcessing flag allows one status
 * request at a time across all rows. It is set before the request and cleared only when the
 * listener's StatusListener callback runs, which then updates that row's refresh icon and loader
 * directly rather than rebinding the row.
 */
package com.bellera.app.top.uilayer.adapters;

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

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.SendPaymentLink;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.interfaces.PreSaleListItemClickListener;
import com.bellera.app.top.uilayer.interfaces.StatusListener;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class AdapterSentLinkRecentTxnList extends RecyclerView.Adapter<AdapterSentLinkRecentTxnList.SentLinkTxnViewHolder> {

    private final boolean isLoyaltyTxn = false;
    private final Context context;
    private final ArrayList<SendPaymentLink> recentTxnList;
    /**
     * Shared by every row, not kept per row: while true, refresh taps on any row are ignored. It
     * is cleared only inside the StatusListener callback in selectItem, so until the listener
     * calls back, every refresh icon stays inert.
     */
    boolean requestProcessing = false;
    /**
     * Stays null until setListItemClickListener is called; while null, refresh taps do nothing and
     * no loader is shown.
     */
    private PreSaleListItemClickListener listItemClickListener = null;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up once
     * the adapter is notified.
     */
    public AdapterSentLinkRecentTxnList(@NonNull Context context, ArrayList<SendPaymentLink> reportsList) {
        super();
        this.context = context;
        this.recentTxnList = reportsList;
    }

    @NonNull
    @Override
    public SentLinkTxnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is, and the holder looks up all its
        // views once at creation.
        return new SentLinkTxnViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.presalelistitem, parent, false));
    }

    @Override
    public void onBindViewHolder(SentLinkTxnViewHolder holder, int position) {
        // setData rewrites each section's visibility on every bind because holders are recycled
        // between positions and would otherwise keep the previous row's state.
        setData(recentTxnList.get(position), holder);

        // The lambda keeps the position and holder from this bind, so the callback later updates
        // the same views that were tapped.
        holder.refresh.setOnClickListener(view -> onRefreshClicked(position, holder, view));
    }

    /**
     * The flag check and set both run on the main thread in one step, so a second tap on any row
     * before the callback returns is dropped.
     */
    private void onRefreshClicked(int position, SentLinkTxnViewHolder holder, View view) {
        if (!requestProcessing && listItemClickListener != null) {
            requestProcessing = true;
            selectItem(position, holder);
        }
    }

    /**
     * Swaps the refresh icon for the progress loader, then hands the model at position to the
     * listener. The listener reports back through status: "Success" or "Failure", ignoring case,
     * hides the whole status area, matching how setData shows those states. Any other string, a
     * blank string or a non-String object brings the refresh icon back so the user can retry.
     */
    private void selectItem(int position, SentLinkTxnViewHolder holder) {
        if (listItemClickListener != null) {
            holder.refresh.setVisibility(View.GONE);
            holder.progressLoader.setVisibility(View.VISIBLE);

            SendPaymentLink txnModel = recentTxnList.get(position);

            listItemClickListener.onItemClicked(position, txnModel, new StatusListener() {
                @Override
                public void status(Object status) {

                    Utils.logPrint('E',"onItemClicked back");

                    // Cleared before status is inspected, so every callback, whatever its result,
                    // re-enables refresh taps for all rows.
                    requestProcessing = false;
                    holder.progressLoader.setVisibility(View.GONE);


                    if (status instanceof String) {
                        String statusText = (String) status;
                        if (Utils.checkStringValue(statusText) &&
                                (statusText.equalsIgnoreCase("Success") ||
                                        statusText.equalsIgnoreCase("Failure"))) {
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
     * Fills one row from the model; each optional field is shown only when Utils.checkStringValue
     * or Utils.isValidAmount accepts it, otherwise its section is set to GONE.
     */
    private void setData(SendPaymentLink txnModel, SentLinkTxnViewHolder holder) {

        if (Utils.checkStringValue(txnModel.getRefCode())) {
            String refID = txnModel.getRefCode();
            holder.relativeLayoutRefCode.setVisibility(View.VISIBLE);
            // Shown with a leading hash, so a ref code of "123" appears as "#123".
            holder.textViewRefValue.setText(Utils.checkStringValue(refID) ? "#" + refID : "-");
        } else {
            holder.relativeLayoutRefCode.setVisibility(View.GONE);
        }

        if (Utils.checkStringValue(txnModel.getTransactionNumber())) {
            String invoiceNo = txnModel.getTransactionNumber();
            holder.relativeLayoutTrans.setVisibility(View.VISIBLE);
            holder.textViewInvoiceValue.setText(Utils.checkStringValue(invoiceNo) ? "#" + invoiceNo : "-");
        } else {
            holder.relativeLayoutTrans.setVisibility(View.GONE);
        }

        // A card needs both a type and last four digits; the card image comes from
        // Utils.getCardTypeImage. A WALLET type that also has last four digits takes this card
        // branch, because it is tested first.
        if (Utils.checkStringValue(txnModel.getCardType()) && Utils.checkStringValue(txnModel.getCardLast4Digit())) {
            holder.linearLayoutCardNo.setVisibility(View.VISIBLE);
            holder.imageViewCardImg.setImageResource(Utils.getCardTypeImage(txnModel.getCardType()));
            String cardNo = txnModel.getCardLast4Digit();
            holder.textViewCardNo.setText(cardNo);
            holder.linearLayoutWallet.setVisibility(View.GONE);
        } else if (Utils.checkStringValue(txnModel.getCardType()) && txnModel.getCardType().equalsIgnoreCase("WALLET")) {
            holder.linearLayoutCardNo.setVisibility(View.GONE);
            holder.linearLayoutWallet.setVisibility(View.VISIBLE);
        } else {
            holder.linearLayoutCardNo.setVisibility(View.GONE);
            holder.linearLayoutWallet.setVisibility(View.GONE);
        }

        // The tag container appears if at least one of the three label/value pairs is complete; a
        // pair with only a label or only a value is never shown.
        if (((Utils.checkStringValue(txnModel.getTagLabel1()) &&
                Utils.checkStringValue(txnModel.getTagValue1())) ||
                (Utils.checkStringValue(txnModel.getTagLabel2()) &&
                        Utils.checkStringValue(txnModel.getTagValue2())) ||
                (Utils.checkStringValue(txnModel.getTagLabel3()) &&
                        Utils.checkStringValue(txnModel.getTagValue3())))) {
            holder.linearLayoutTagContainer.setVisibility(View.VISIBLE);

            if (Utils.checkStringValue(txnModel.getTagLabel1()) &&
                    Utils.checkStringValue(txnModel.getTagValue1())) {
                holder.textViewTag1.setVisibility(View.VISIBLE);
                holder.textViewTag1.setText(txnModel.getTagLabel1() + "\n" + txnModel.getTagValue1());
            } else {
                holder.textViewTag1.setVisibility(View.GONE);
            }

            if (Utils.checkStringValue(txnModel.getTagLabel2()) &&
                    Utils.checkStringValue(txnModel.getTagValue2())) {
                holder.textViewTag2.setVisibility(View.VISIBLE);
                holder.textViewTag2.setText(txnModel.getTagLabel2() + "\n" + txnModel.getTagValue2());
            } else {
                holder.textViewTag2.setVisibility(View.GONE);
            }

            if (Utils.checkStringValue(txnModel.getTagLabel3()) &&
                    Utils.checkStringValue(txnModel.getTagValue3())) {
                holder.textViewTag3.setVisibility(View.VISIBLE);
                holder.textViewTag3.setText(txnModel.getTagLabel3() + "\n" + txnModel.getTagValue3());
            } else {
                holder.textViewTag3.setVisibility(View.GONE);
            }

            // Dividers are decided from values alone, not labels. viewTag1 sits between tags 1 and
            // 2 and needs both values.
            if ((Utils.checkStringValue(txnModel.getTagValue1()) &&
                    Utils.checkStringValue(txnModel.getTagValue2()))) {
                if (holder.viewTag1.getVisibility() == View.GONE) {
                    holder.viewTag1.setVisibility(View.VISIBLE);
                }

            } else {
                holder.viewTag1.setVisibility(View.GONE);
            }

            if ((Utils.checkStringValue(txnModel.getTagValue2()) &&
                    Utils.checkStringValue(txnModel.getTagValue3()))) {
                if (holder.viewTag2.getVisibility() == View.GONE) {
                    holder.viewTag2.setVisibility(View.VISIBLE);
                }

            } else {
                holder.viewTag2.setVisibility(View.GONE);
            }

            // viewTag2's final state comes from this test, which overrides the one above: it shows
            // whenever tag 3's value exists together with value 1 or value 2. Example: values 1
            // and 3 set and value 2 blank give viewTag1 GONE, the previous test GONE, and this
            // test VISIBLE, so a single divider sits before tag 3.
            if (((Utils.checkStringValue(txnModel.getTagValue1()) || Utils.checkStringValue(txnModel.getTagValue2())) &&
                    Utils.checkStringValue(txnModel.getTagValue3()) )) {
                if (holder.viewTag2.getVisibility() == View.GONE) {
                    holder.viewTag2.setVisibility(View.VISIBLE);
                }

            } else {
                holder.viewTag2.setVisibility(View.GONE);
            }
        } else {
            holder.linearLayoutTagContainer.setVisibility(View.GONE);
        }

        // A created-at value that Utils.formatDateMMDDYYYY turns into a blank string shows " -- ",
        // the same as a missing date.
        if (Utils.checkStringValue(txnModel.getCreatedAt())) {
            String dateTime = Utils.formatDateMMDDYYYY(txnModel.getCreatedAt());
            holder.dateTimeTxt.setText(!Utils.checkStringValue(dateTime) ? " -- " : dateTime);
        } else {
            holder.dateTimeTxt.setText(" -- ");
        }

        // Sale, tip, fee and total all follow one pattern: the raw string holds hundredths,
        // getSaleAmount divides it by 100, and BreakUpManager formats the result for display.
        if ((Utils.isValidAmount(txnModel.getAmount()))) {
            holder.relativeLayoutSale.setVisibility(View.VISIBLE);

            double amt = getSaleAmount(txnModel.getAmount());
            String displayAmount = BreakUpManager.getInstance().prepareDisplayAmount(amt);

            if (Utils.isValidAmount(displayAmount)) {
                // Display strings longer than 10 characters get a leading newline so they start on
                // a second line.
                if (displayAmount.length() > 10) {
                    holder.textViewSaleAmt.setText("\n" + displayAmount);
                } else {
                    holder.textViewSaleAmt.setText(displayAmount);
                }
            } else {
                // Falls back to Constants.DEFAULT_AMOUNT when the formatted string fails
                // Utils.isValidAmount.
                holder.textViewSaleAmt.setText(Constants.DEFAULT_AMOUNT);
            }
        } else {
            holder.relativeLayoutSale.setVisibility(View.GONE);
        }

        if (Utils.isValidAmount(txnModel.getTips())) {
            holder.relativeLayoutTip.setVisibility(View.VISIBLE);

            double amt = getSaleAmount(txnModel.getTips());
            String displayAmount = BreakUpManager.getInstance().prepareDisplayAmount(amt);

            if (Utils.isValidAmount(displayAmount)) {
                if (displayAmount.length() > 10) {
                    holder.textViewTipAmt.setText("\n" + displayAmount);
                } else {
                    holder.textViewTipAmt.setText(displayAmount);
                }
            } else {
                holder.textViewTipAmt.setText(Constants.DEFAULT_AMOUNT);
            }
        } else {
            holder.relativeLayoutTip.setVisibility(View.GONE);
        }

        if (Utils.isValidAmount(txnModel.getCustomFee())) {
            holder.relativeLayoutFee.setVisibility(View.VISIBLE);

            double amt = getSaleAmount(txnModel.getCustomFee());
            String displayAmount = BreakUpManager.getInstance().prepareDisplayAmount(amt);

            if (Utils.isValidAmount(displayAmount)) {
                if (displayAmount.length() > 10) {
                    holder.textViewFeeAmt.setText("\n" + displayAmount);
                } else {
                    holder.textViewFeeAmt.setText(displayAmount);
                }
            } else {
                holder.textViewFeeAmt.setText(Constants.DEFAULT_AMOUNT);
            }
        } else {
            holder.relativeLayoutFee.setVisibility(View.GONE);
        }

        if ((Utils.isValidAmount(txnModel.getTotalAmount()))) {

            holder.relativeLayoutTotal.setVisibility(View.VISIBLE);

            double amt = getSaleAmount(txnModel.getTotalAmount());
            String displayAmount = BreakUpManager.getInstance().prepareDisplayAmount(amt);

            if (Utils.isValidAmount(displayAmount)) {
                if (displayAmount.length() > 10) {
                    holder.textViewTotalAmt.setText("\n" + displayAmount);
                } else {
                    holder.textViewTotalAmt.setText(displayAmount);
                }
            } else {
                holder.textViewTotalAmt.setText(Constants.DEFAULT_AMOUNT);
            }

        } else {
            holder.relativeLayoutTotal.setVisibility(View.GONE);
        }

        // The response message drives the status area. "Success" shows "Paid" in green and
        // "Failure" shows the raw message in red, both with no refresh. Anything else, including a
        // missing message, shows the message or "-" in red with the refresh icon so the user can
        // query again.
        String status = txnModel.getResponseMessage();

        Utils.logPrint('E', "Status msg = " + status);

        if (Utils.checkStringValue(status) && status.equalsIgnoreCase("Success")) {
            holder.statusMsg.setText("Paid");
            holder.statusMsg.setTextColor(context.getResources().getColor(R.color.green_dark));
            holder.refresh.setVisibility(View.GONE);
            holder.progressLoader.setVisibility(View.GONE);
            holder.relativeLayoutStatusLoader.setVisibility(View.GONE);
        } else if (Utils.checkStringValue(status) && status.equalsIgnoreCase("Failure")) {
            String msg = Utils.checkStringValue(status) ? status : "-";
            holder.statusMsg.setText(msg);
            holder.statusMsg.setTextColor(context.getResources().getColor(R.color.red));
            holder.relativeLayoutStatusLoader.setVisibility(View.GONE);
            holder.progressLoader.setVisibility(View.GONE);
            holder.refresh.setVisibility(View.GONE);
        } else {
            String msg = Utils.checkStringValue(status) ? status : "-";
            holder.statusMsg.setText(msg);
            holder.statusMsg.setTextColor(context.getResources().getColor(R.color.red));
            holder.relativeLayoutStatusLoader.setVisibility(View.VISIBLE);
            // The loader is hidden on every bind, so a row rebound while a request is in flight
            // shows its refresh icon again, though taps stay ignored until requestProcessing is
            // cleared.
            holder.progressLoader.setVisibility(View.GONE);
            holder.refresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts a stored amount in hundredths to whole units: " 1250 " is trimmed, parsed to 1250.0
     * and returned as 12.5. Callers pass only strings that passed Utils.isValidAmount; a null
     * would fail at trim and a non-numeric string would throw NumberFormatException.
     */
    private double getSaleAmount(String amount) {
        amount = amount.trim();
        double dblAmount = Double.parseDouble(amount);
        double dblTotal = dblAmount / 100;
        return dblTotal;
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so the count follows any change made to it.
        return recentTxnList.size();
    }

    /**
     * Can be set or replaced at any time, since each tap reads the current value.
     */
    public void setListItemClickListener(PreSaleListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    /**
     * Holds the row's views, looked up once by ID in presalelistitem; setData reads each of them
     * on every bind.
     */
    public static class SentLinkTxnViewHolder extends RecyclerView.ViewHolder {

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


        public SentLinkTxnViewHolder(@NonNull View itemView) {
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
     * Static route into onRefreshClicked for callers outside the adapter, subject to the same
     * one-request-at-a-time guard.
     */
    public static void handleHolderClick(AdapterSentLinkRecentTxnList adapter, int position, SentLinkTxnViewHolder holder, View view) {
        adapter.onRefreshClicked(position, holder, view);
    }
}
