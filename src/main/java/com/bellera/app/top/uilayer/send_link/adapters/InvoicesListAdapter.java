/*
 * RecyclerView adapter that shows a list of LinkInvoice records, one row per invoice, using the
 * presalelistitem layout. onCreateViewHolder inflates a row, and the view holder looks up its
 * child views once and attaches the refresh and print click handlers. onBindViewHolder then fills
 * the row in a fixed order: reference and invoice numbers, status, invoice amount, creation date,
 * contact details, and then an amount breakdown. The breakdown comes from the attached base
 * transaction, else from the alternate transaction, else is hidden. setStandaloneTags lays out up
 * to three label/value tags. The adapter and its holders share the invoice list and the listener,
 * which click handlers read at click time.
 */
package com.bellera.app.top.uilayer.send_link.adapters;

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
import com.bellera.app.top.business.models.send_link.invoices.LinkInvoice;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.send_link.interfaces.InvoiceItemListener;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

/**
 * Rows are recycled, so each bind sets the visibility of the views it touches for both outcomes; a
 * view left unset keeps the state from whichever invoice the row showed before.
 */
public class InvoicesListAdapter extends RecyclerView.Adapter<InvoicesListAdapter.InvoicesListAdapterViewHolder> {

    /**
     * Used only to resolve colors and string resources during binding.
     */
    private final Context context;
    /**
     * The caller's list reference is kept without copying, so getItemCount and the click handlers
     * see later changes the caller makes to that same list.
     */
    private ArrayList<LinkInvoice> linkInvoiceArrayList;
    /**
     * Matched case-sensitively by getStatusBgColor. SUCCESS is also matched, ignoring case, when
     * binding the status text.
     */
    private final String PENDING = "Pending", SUCCESS = "Success", EXPIRED = "Expired", FAILED = "Failed";
    /**
     * May be null; both click handlers then do nothing.
     */
    private InvoiceItemListener invoiceItemListener;

    @NonNull
    @Override
    public InvoicesListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row pick up the parent's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.presalelistitem, parent, false);
        return new InvoicesListAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InvoicesListAdapterViewHolder holder, int position) {

        // The position is an index into the same list whose size getItemCount reports, so it is
        // always in range for a bind RecyclerView requests.
        LinkInvoice linkInvoice = linkInvoiceArrayList.get(position);

        String invoice_number = linkInvoice.getInvoiceNumber();
        String ref_code = linkInvoice.getRefCode();
        String mStatus = linkInvoice.getStatus();
        double invoiceAmount = linkInvoice.getAmount();
        // consumer_to_invoice is dereferenced with no null check, so an invoice must carry a
        // consumer object even when its email and phone are empty.
        String emailId = linkInvoice.getConsumer_to_invoice().getEmail();
        String phoneNo = linkInvoice.getConsumer_to_invoice().getPhone();
        String invCreatedAt = linkInvoice.getCreatedAt();
        linkInvoice.getExpiresOn();

        // The local checkStringValue treats null, blank and the literal text "null" alike, so a
        // reference code of "null" hides the row instead of showing "#null".
        if (checkStringValue(ref_code)){
            holder.relativeLayoutRefCode.setVisibility(View.VISIBLE);
            holder.textViewRefValue.setText("#"+ref_code);
        }else {
            holder.relativeLayoutRefCode.setVisibility(View.GONE);
        }

        if (checkStringValue(invoice_number)){
            holder.relativeLayoutTrans.setVisibility(View.VISIBLE);
            holder.textViewInvoiceValue.setText("#"+invoice_number);
        }else {
            holder.relativeLayoutTrans.setVisibility(View.GONE);
        }

        // The status is matched ignoring case, so "success" and "SUCCESS" both display as "Paid".
        // The status loader and refresh icon are hidden because a paid invoice has nothing to
        // refresh.
        if (Utils.checkStringValue(mStatus) && mStatus.equalsIgnoreCase(SUCCESS)) {
            holder.statusMsg.setText("Paid");

            holder.statusMsg.setTextColor(context.getResources().getColor(R.color.green_dark));

            holder.refreshIcon.setVisibility(View.GONE);
            holder.progressLoader.setVisibility(View.GONE);
            holder.relativeLayoutStatusLoader.setVisibility(View.GONE);
            // The print icon needs a base transaction with an id; that same condition later
            // selects the base-transaction breakdown, so print appears only for rows that show
            // that breakdown.
            if (linkInvoice.getTxbase_to_invoice() != null && linkInvoice.getTxbase_to_invoice().getId() != null) {
                holder.imageViewPrint.setVisibility(View.VISIBLE);
            }else {
                holder.imageViewPrint.setVisibility(View.GONE);
            }

        } else if (Utils.checkStringValue(mStatus) && mStatus.equalsIgnoreCase("Failure")) {

            // The value is already known to be non-empty here, so the "-" fallback cannot apply,
            // and the raw status text is shown as received.
            holder.statusMsg.setText(Utils.checkStringValue(mStatus) ? mStatus : "-");
            holder.statusMsg.setTextColor(context.getResources().getColor(R.color.red));

            holder.relativeLayoutStatusLoader.setVisibility(View.GONE);
            holder.progressLoader.setVisibility(View.GONE);
            holder.refreshIcon.setVisibility(View.GONE);
            holder.imageViewPrint.setVisibility(View.GONE);
        } else {
            // Every status other than success and "Failure", including an empty one, lands here.
            // This is the only branch that makes the refresh icon visible, which is what
            // handleRefreshClick checks before it acts.
            holder.statusMsg.setText(Utils.checkStringValue(mStatus) ? mStatus : "-");
            holder.statusMsg.setTextColor(context.getResources().getColor(R.color.red));

            holder.relativeLayoutStatusLoader.setVisibility(View.VISIBLE);
            holder.progressLoader.setVisibility(View.GONE);
            holder.refreshIcon.setVisibility(View.VISIBLE);
            holder.imageViewPrint.setVisibility(View.GONE);
        }

        Utils.logPrint('E',"amount: "+invoiceAmount);
        // Amounts are held in hundredths and divided by 100 before formatting. For example, 1250
        // is passed as 12.5. This invoice-level value is shown first; a linked transaction's valid
        // amount replaces it further down.
        if (Utils.isValidAmount(invoiceAmount)) {
            holder.relativeLayoutSale.setVisibility(View.VISIBLE);
            String amountStr = BreakUpManager.getInstance().prepareDisplayAmount(invoiceAmount / 100.0);
            if (Utils.isValidAmount(amountStr)) {
                // A formatted string longer than ten characters is pushed onto its own line by a
                // leading newline. For example, an 11-character amount becomes a newline followed
                // by those 11 characters. The same rule is repeated for every amount in the
                // breakdown.
                if (amountStr.length() > 10) {
                    amountStr = "\n" + amountStr;
                }
                holder.textViewSaleAmt.setText(amountStr);
            } else {
                // If formatting yields a string that Utils.isValidAmount rejects, the row still
                // shows Constants.DEFAULT_AMOUNT rather than blank text.
                holder.textViewSaleAmt.setText(Constants.DEFAULT_AMOUNT);
            }
        }else {
            holder.relativeLayoutSale.setVisibility(View.GONE);
        }

        // The date is converted from UTC to local time before formatting. If createdAt is absent,
        // or formatting yields nothing, " -- " is shown instead.
        if(Utils.checkStringValue(invCreatedAt)) {
            String invFormattedDate = Utils.formatPreSaleDateMMDDYYYY(Utils.uTCToLocal(invCreatedAt));
            holder.dateTimeTxt.setText(!Utils.checkStringValue(invFormattedDate) ? " -- " : invFormattedDate);
        } else {
            holder.dateTimeTxt.setText(" -- ");
        }

        // Email and phone each toggle their own container independently, so a row can show either,
        // both or neither.
        if (checkStringValue(emailId)){
            holder.emailLinear.setVisibility(View.VISIBLE);
            holder.emailTxt.setText(emailId);
        }else {
            holder.emailLinear.setVisibility(View.GONE);
        }

        if (checkStringValue(phoneNo)){
            holder.phoneLinear.setVisibility(View.VISIBLE);
            holder.phoneTxt.setText(phoneNo);
        }else {
            holder.phoneLinear.setVisibility(View.GONE);
        }

        // The base transaction is checked before the alternate one. When both are present with
        // ids, only the base transaction's breakdown is shown.
        if (linkInvoice.getTxbase_to_invoice() != null && linkInvoice.getTxbase_to_invoice().getId() != null) {

            Utils.logPrint('E',"txn normal");
            LinkInvoice.TxbaseToInvoice txbaseToInvoice = linkInvoice.getTxbase_to_invoice();

            // A card needs both a type and last four digits. A type of "WALLET" with no digits
            // falls through to the wallet branch, while a wallet type that does have digits is
            // shown as a card.
            if (Utils.checkStringValue(txbaseToInvoice.getCardType())
                    && Utils.checkStringValue(txbaseToInvoice.getCardLast4Digit())) {

                holder.linearLayoutCardNo.setVisibility(View.VISIBLE);
                // Utils.getCardTypeImage maps the card type string to a drawable resource id for
                // the card icon.
                int cardImgResId = Utils.getCardTypeImage(txbaseToInvoice.getCardType());
                holder.imageViewCardImg.setImageResource(cardImgResId);
                // Concatenating with an empty string turns the returned value into text before it
                // is set.
                holder.textViewCardNo.setText("" + txbaseToInvoice.getCardLast4Digit());

                holder.linearLayoutWallet.setVisibility(View.GONE);

            } else if (Utils.checkStringValue(txbaseToInvoice.getCardType())
                    && txbaseToInvoice.getCardType().equalsIgnoreCase("WALLET")) {

                holder.linearLayoutCardNo.setVisibility(View.GONE);
                holder.linearLayoutWallet.setVisibility(View.VISIBLE);

            } else {
                holder.linearLayoutCardNo.setVisibility(View.GONE);
                holder.linearLayoutWallet.setVisibility(View.GONE);
            }

            // This step has no else branch. If the transaction amount is invalid, the sale row
            // keeps the visibility and text set from the invoice amount above.
            if (Utils.isValidAmount(txbaseToInvoice.getAmount())) {
                double median = txbaseToInvoice.getAmount() / 100.0;
                holder.relativeLayoutSale.setVisibility(View.VISIBLE);
                String amountStr = BreakUpManager.getInstance().prepareDisplayAmount(median);

                if (Utils.isValidAmount(amountStr)) {
                    if (amountStr.length() > 10) {
                        amountStr = "\n" + amountStr;
                    }
                    holder.textViewSaleAmt.setText(amountStr);
                } else {
                    holder.textViewSaleAmt.setText(Constants.DEFAULT_AMOUNT);
                }
            }

            // Tip, fee, both taxes and total each hide their row when invalid, because a recycled
            // row may still be showing them from an earlier invoice.
            if (Utils.isValidAmount(txbaseToInvoice.getTips())) {
                double median = txbaseToInvoice.getTips() / 100.0;
                holder.relativeLayoutTip.setVisibility(View.VISIBLE);
                String amountStr = BreakUpManager.getInstance().prepareDisplayAmount(median);

                if (Utils.isValidAmount(amountStr)) {
                    if (amountStr.length() > 10) {
                        amountStr = "\n" + amountStr;
                    }
                    holder.textViewTipAmt.setText(amountStr);
                } else {
                    holder.textViewTipAmt.setText(Constants.DEFAULT_AMOUNT);
                }
            } else {
                holder.relativeLayoutTip.setVisibility(View.GONE);
            }

            if (Utils.isValidAmount(txbaseToInvoice.getCustomFee())) {
                double median = txbaseToInvoice.getCustomFee() / 100.0;
                holder.relativeLayoutFee.setVisibility(View.VISIBLE);
                String amountStr = BreakUpManager.getInstance().prepareDisplayAmount(median);
                if (Utils.isValidAmount(amountStr)) {
                    if (amountStr.length() > 10) {
                        amountStr = "\n" + amountStr;
                    }
                    holder.textViewFeeAmt.setText(amountStr);
                } else {
                    holder.textViewFeeAmt.setText(Constants.DEFAULT_AMOUNT);
                }

                // Defaults to "Fee" when the transaction gives no label, so a stale label from a
                // recycled row is never left behind.
                String feeLabel = "Fee";
                if (Utils.checkStringValue(txbaseToInvoice.getFeeLabel())) {
                    feeLabel = txbaseToInvoice.getFeeLabel();
                }

                holder.textViewFeeLabel.setText(feeLabel);

            } else {
                holder.relativeLayoutFee.setVisibility(View.GONE);
            }

            if (Utils.isValidAmount(txbaseToInvoice.getLocalTax())) {
                double median = txbaseToInvoice.getLocalTax() / 100.0;
                holder.relativeLayoutLTax.setVisibility(View.VISIBLE);
                String amountStr = BreakUpManager.getInstance().prepareDisplayAmount(median);

                if (Utils.isValidAmount(amountStr)) {
                    if (amountStr.length() > 10) {
                        amountStr = "\n" + amountStr;
                    }
                    holder.textViewLTaxAmt.setText(amountStr);
                } else {
                    holder.textViewLTaxAmt.setText(Constants.DEFAULT_AMOUNT);
                }

                // An empty tax label falls back to the tax_one string resource; the second tax
                // does the same with tax_two.
                if (Utils.checkStringValue(txbaseToInvoice.getlTaxLabel())) {
                    holder.textViewLTaxLabel.setText(txbaseToInvoice.getlTaxLabel());
                } else {
                    holder.textViewLTaxLabel.setText(context.getResources().getString(R.string.tax_one));
                }

            } else {
                holder.relativeLayoutLTax.setVisibility(View.GONE);
            }

            if (Utils.isValidAmount(txbaseToInvoice.getStateTax())) {
                double median = txbaseToInvoice.getStateTax() / 100.0;
                holder.relativeLayoutSTax.setVisibility(View.VISIBLE);
                String amountStr = BreakUpManager.getInstance().prepareDisplayAmount(median);

                if (Utils.isValidAmount(amountStr)) {
                    if (amountStr.length() > 10) {
                        amountStr = "\n" + amountStr;
                    }
                    holder.textViewSTaxAmt.setText(amountStr);
                } else {
                    holder.textViewSTaxAmt.setText(Constants.DEFAULT_AMOUNT);
                }

                if (Utils.checkStringValue(txbaseToInvoice.getgTaxLabel())) {
                    holder.textViewSTaxLabel.setText(txbaseToInvoice.getgTaxLabel());
                } else {
                    holder.textViewSTaxLabel.setText(context.getResources().getString(R.string.tax_two));
                }
            } else {
                holder.relativeLayoutSTax.setVisibility(View.GONE);
            }

            // The total comes from the transaction's own total field, not from adding up the rows
            // above it.
            if (Utils.isValidAmount(txbaseToInvoice.getTotalAmount())) {
                double median = txbaseToInvoice.getTotalAmount() / 100.0;
                holder.relativeLayoutTotal.setVisibility(View.VISIBLE);
                String amountStr = BreakUpManager.getInstance().prepareDisplayAmount(median);

                if (Utils.isValidAmount(amountStr)) {
                    if (amountStr.length() > 10) {
                        amountStr = "\n" + amountStr;
                    }
                    holder.textViewTotalAmt.setText(amountStr);
                } else {
                    holder.textViewTotalAmt.setText(Constants.DEFAULT_AMOUNT);
                }

            } else {
                holder.relativeLayoutTotal.setVisibility(View.GONE);
            }

            // Tags are laid out only when both label and value pass Utils.checkStringValue;
            // otherwise the whole tag container is hidden.
            if (Utils.checkStringValue(txbaseToInvoice.getTagLabel()) &&
                    Utils.checkStringValue(txbaseToInvoice.getTagValue())) {

                setStandaloneTags(holder, txbaseToInvoice.getTagLabel(), txbaseToInvoice.getTagValue());

            } else {
                holder.linearLayoutTagContainer.setVisibility(View.GONE);
            }

        }else if (linkInvoice.getTxalter_to_invoice() != null && linkInvoice.getTxalter_to_invoice().getId() != null) {
            Utils.logPrint('E',"txn Alter");
            // The alternate transaction carries no tax or card data, so both tax rows and the card
            // row are hidden unconditionally and the wallet row is always shown.
            LinkInvoice.TxalterToInvoice txalterToInvoice = linkInvoice.getTxalter_to_invoice();
            holder.relativeLayoutLTax.setVisibility(View.GONE);
            holder.relativeLayoutSTax.setVisibility(View.GONE);
            holder.linearLayoutCardNo.setVisibility(View.GONE);
            holder.linearLayoutWallet.setVisibility(View.VISIBLE);

            // As in the base branch, an invalid amount leaves the sale row as the invoice amount
            // step set it.
            if (Utils.isValidAmount(txalterToInvoice.getAmount())) {

                holder.relativeLayoutSale.setVisibility(View.VISIBLE);
                double amnt = txalterToInvoice.getAmount() / 100.0;
                String amountStr = BreakUpManager.getInstance().prepareDisplayAmount(amnt);

                if (Utils.isValidAmount(amountStr)) {
                    if (amountStr.length() > 10) {
                        amountStr = "\n" + amountStr;
                    }
                    holder.textViewSaleAmt.setText(amountStr);
                } else {
                    holder.textViewSaleAmt.setText(Constants.DEFAULT_AMOUNT);
                }

            }

            if (Utils.isValidAmount(txalterToInvoice.getTips())) {

                holder.relativeLayoutTip.setVisibility(View.VISIBLE);

                double median = txalterToInvoice.getTips() / 100.0;
                String amountStr = BreakUpManager.getInstance().prepareDisplayAmount(median);

                if (Utils.isValidAmount(amountStr)) {
                    if (amountStr.length() > 10) {
                        amountStr = "\n" + amountStr;
                    }
                    holder.textViewTipAmt.setText(amountStr);
                } else {
                    holder.textViewTipAmt.setText(Constants.DEFAULT_AMOUNT);
                }

            } else {
                holder.relativeLayoutTip.setVisibility(View.GONE);
            }

            if (Utils.isValidAmount(txalterToInvoice.getCustomFee())) {
                holder.relativeLayoutFee.setVisibility(View.VISIBLE);
                // The label is reset to "Fee" on every bind because the base branch may have
                // written a custom fee label into this recycled view.
                holder.textViewFeeLabel.setText("Fee");

                double median = txalterToInvoice.getCustomFee() / 100.0;
                String amountStr = BreakUpManager.getInstance().prepareDisplayAmount(median);

                if (Utils.isValidAmount(amountStr)) {
                    if (amountStr.length() > 10) {
                        amountStr = "\n" + amountStr;
                    }
                    holder.textViewFeeAmt.setText(amountStr);
                } else {
                    holder.textViewFeeAmt.setText(Constants.DEFAULT_AMOUNT);
                }
            } else {
                holder.relativeLayoutFee.setVisibility(View.GONE);
            }

            if (Utils.isValidAmount(txalterToInvoice.getTotalAmount())) {
                holder.relativeLayoutTotal.setVisibility(View.VISIBLE);

                double median = txalterToInvoice.getTotalAmount() / 100.0;
                String amountStr = BreakUpManager.getInstance().prepareDisplayAmount(median);

                if (Utils.isValidAmount(amountStr)) {
                    if (amountStr.length() > 10) {
                        amountStr = "\n" + amountStr;
                    }
                    holder.textViewTotalAmt.setText(amountStr);
                } else {
                    holder.textViewTotalAmt.setText(Constants.DEFAULT_AMOUNT);
                }
            } else {
                holder.relativeLayoutTotal.setVisibility(View.GONE);
            }

            if (Utils.checkStringValue(txalterToInvoice.getTagLabel()) &&
                    Utils.checkStringValue(txalterToInvoice.getTagValue())) {

                setStandaloneTags(holder, txalterToInvoice.getTagLabel(), txalterToInvoice.getTagValue());

            } else {
                holder.linearLayoutTagContainer.setVisibility(View.GONE);
            }

        }else {
            // With no linked transaction, only the fee, tip, tax, total, card, wallet and tag views
            // are hidden. The sale row follows the invoice amount step.
            Utils.logPrint('E',"txn else");
            // The status, print and contact views were already set above and are left alone here.
            holder.relativeLayoutFee.setVisibility(View.GONE);
            holder.relativeLayoutLTax.setVisibility(View.GONE);
            holder.relativeLayoutSTax.setVisibility(View.GONE);
            holder.relativeLayoutTip.setVisibility(View.GONE);
            holder.relativeLayoutTotal.setVisibility(View.GONE);
            holder.linearLayoutCardNo.setVisibility(View.GONE);
            holder.linearLayoutWallet.setVisibility(View.GONE);
            holder.linearLayoutTagContainer.setVisibility(View.GONE);
        }

    }

    /**
     * All three arguments are stored as given. The list must not be null, because getItemCount and
     * binding read it directly.
     */
    public InvoicesListAdapter(Context context, ArrayList<LinkInvoice> linkInvoiceArrayList, InvoiceItemListener invoiceItemListener) {
        this.context = context;
        this.linkInvoiceArrayList = linkInvoiceArrayList;
        this.invoiceItemListener = invoiceItemListener;
    }

    @Override
    public int getItemCount() {
        // Reads the size of the stored list each time it is called, so it reflects the list's
        // current contents.
        return linkInvoiceArrayList.size();
    }

    /**
     * Returns false for null, for strings that are empty after trimming, and for "null" in any
     * letter case. For example, "  " and "NULL" both give false, while " a " gives true.
     */
    private boolean checkStringValue(String value) {

        if ((value == null) || (value.trim().equalsIgnoreCase("")) || (value.equalsIgnoreCase("null")) || value.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps a status to a background drawable: green for SUCCESS, red for FAILED and EXPIRED, and
     * yellow for PENDING and any other value. Matching is case-sensitive, so "success" gets
     * yellow. A null status throws NullPointerException, as every Java switch on a String does.
     */
    private int getStatusBgColor(String status){
        switch (status){
            case SUCCESS: return R.drawable.curved_btn_green;
            case FAILED: return R.drawable.curved_btn_red;
            case EXPIRED: return R.drawable.curved_btn_red;
            case PENDING: return R.drawable.curved_btn_yellow;
            default: return R.drawable.curved_btn_yellow;
        }
    }

    /**
     * This is an inner class, so each holder reaches the adapter's list and listener directly
     * instead of keeping its own copies.
     */
    public class InvoicesListAdapterViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView textViewTotalAmt, dateTimeTxt, textViewRefValue;
        AppCompatImageView refreshIcon;
        AppCompatTextView statusMsg;
        ProgressBar progressLoader, refreshProgress;
        AppCompatTextView textViewTag1, textViewTag2, textViewTag3;
        RelativeLayout relativeLayoutStatusLoader, relativeLayoutSale, relativeLayoutTip, relativeLayoutFee, relativeLayoutTotal,relativeLayoutTrans,relativeLayoutRefCode;
        AppCompatTextView textViewSaleAmt, textViewTipAmt, textViewFeeAmt, textViewInvoiceValue;
        LinearLayoutCompat linearLayoutCardNo,linearLayoutWallet,linearLayoutTagContainer;
        AppCompatImageView imageViewCardImg;
        AppCompatTextView textViewCardNo;
        View viewTag1, viewTag2;
        LinearLayoutCompat emailLinear, phoneLinear;
        AppCompatTextView emailTxt, phoneTxt;
        AppCompatImageView imageViewPrint;
        RelativeLayout relativeLayoutLTax, relativeLayoutSTax;
        AppCompatTextView textViewLTaxAmt, textViewSTaxAmt, textViewLTaxLabel, textViewSTaxLabel, textViewFeeLabel;

        public InvoicesListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each view is looked up once when the row is created, so binding works only with
            // these cached references.
            textViewTotalAmt = itemView.findViewById(R.id.psl_amount);
            dateTimeTxt = itemView.findViewById(R.id.psl_datetime);
            textViewRefValue = itemView.findViewById(R.id.textViewRefValue);
            refreshIcon = itemView.findViewById(R.id.psl_refresh);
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
            emailLinear = itemView.findViewById(R.id.ii_emailLinear);
            emailTxt = itemView.findViewById(R.id.ii_emailTxt);
            phoneLinear = itemView.findViewById(R.id.ii_phoneLinear);
            phoneTxt = itemView.findViewById(R.id.ii_phoneTxt);
            imageViewPrint = itemView.findViewById(R.id.imageViewPrint);
            relativeLayoutLTax = itemView.findViewById(R.id.relativeLayoutLTax);
            relativeLayoutSTax = itemView.findViewById(R.id.relativeLayoutSTax);
            textViewLTaxAmt = itemView.findViewById(R.id.textViewLTaxAmt);
            textViewSTaxAmt = itemView.findViewById(R.id.textViewSTaxAmt);
            textViewLTaxLabel = itemView.findViewById(R.id.textViewLTaxLabel);
            textViewSTaxLabel = itemView.findViewById(R.id.textViewSTaxLabel);
            textViewFeeLabel = itemView.findViewById(R.id.textViewFeeLabel);

            // One listener is created per holder, not per bind, so it must read the item at click
            // time rather than capture one.
            refreshIcon.setOnClickListener(InvoicesListClickListener(this, 0));
            imageViewPrint.setOnClickListener(InvoicesListClickListener(this, 1));

        }

        // 0 dispatches to the refresh handler, 1 to the print handler
        private View.OnClickListener InvoicesListClickListener (InvoicesListAdapterViewHolder iLAVH, int click){
            // The lambda captures the holder and the action code. A code other than 0 or 1
            // produces a listener that does nothing.
            return view -> {
                switch (click){
                    case 0: onRefreshClick(iLAVH, view); break;
                    case 1: onPrintClick(iLAVH, view); break;
                }
            };
        }

        /**
         * A static forwarder that runs the instance handler on the holder passed in.
         */
        static void onRefreshClick (InvoicesListAdapterViewHolder iLAVH, View view){
            iLAVH.handleRefreshClick(view);
        }

        static void onPrintClick (InvoicesListAdapterViewHolder iLAVH, View view){
            iLAVH.handlePrintClick(view);
        }

        private void handleRefreshClick(View view) {
            // Acts only while the refresh icon is visible, which holds just for statuses other
            // than success and "Failure". A null listener is ignored.
            if (refreshIcon.getVisibility() == View.VISIBLE && invoiceItemListener != null){
                int adapterPosition = getAdapterPosition();
                // NO_POSITION comes back while the row is detached or its item is being removed;
                // returning early avoids reading the list with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                LinkInvoice getItemAtPosition = linkInvoiceArrayList.get(adapterPosition);
                // The row's refresh icon and progress bar are handed to the listener along with
                // the position and item, so it can work on this row's views directly.
                invoiceItemListener.onRefreshClicked(adapterPosition, getItemAtPosition, refreshIcon, progressLoader);
            }
        }

        private void handlePrintClick(View view) {
            // Unlike refresh, there is no visibility check here. The print icon is shown only for
            // rows with a base transaction that has an id.
            if (invoiceItemListener != null){
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                LinkInvoice getItemAtPosition = linkInvoiceArrayList.get(adapterPosition);
                invoiceItemListener.onPrintClicked(adapterPosition, getItemAtPosition);
            }
        }

    }

    /**
     * Turns a label string and a value string into up to three stacked label/value texts. Only a
     * comma in the label enables splitting. The number of values, from 1 to 3, decides how many
     * tag texts and how many of viewTag1 and viewTag2 are shown.
     */
    private void setStandaloneTags(InvoicesListAdapter.InvoicesListAdapterViewHolder holder, String tagLabel, String tagValue) {

        Utils.logPrint('E', "tagLabel:" + tagLabel);
        Utils.logPrint('E', "tagValue:" + tagValue);

        // The container is made visible first, and branches that find nothing to show hide it
        // again.
        holder.linearLayoutTagContainer.setVisibility(View.VISIBLE);

        if (Utils.checkStringValue(tagLabel) && tagLabel.contains(",")) {

            // Two empty labels are added after the given ones and kept (limit -1), so each of up to
            // three values has a label; a missing label is left empty.
            String[] stringsTagKey = (tagLabel + ",,").split(",", -1);
            // The number of tags shown comes from the value array. String.split drops trailing
            // empty strings, so "x,y," yields two values.
            String[] stringsTagValue = tagValue.split(",");

            // Three values show all three tag texts and both viewTag views. In general, the number
            // of viewTag views shown is one fewer than the number of tags.
            if (stringsTagValue.length == 3){

                holder.viewTag1.setVisibility(View.VISIBLE);
                holder.viewTag2.setVisibility(View.VISIBLE);

                holder.textViewTag1.setVisibility(View.VISIBLE);
                // A builder holding the label and a newline is passed with the value and the
                // target text view to SoftPosHelpers.appendAndSetText.
                SoftPosHelpers.appendAndSetText(new StringBuilder().append(stringsTagKey[0]).append("\n"), stringsTagValue[0], holder.textViewTag1);

                holder.textViewTag2.setVisibility(View.VISIBLE);
                SoftPosHelpers.appendAndSetText(new StringBuilder().append(stringsTagKey[1]).append("\n"), stringsTagValue[1], holder.textViewTag2);

                holder.textViewTag3.setVisibility(View.VISIBLE);
                SoftPosHelpers.appendAndSetText(new StringBuilder().append(stringsTagKey[2]).append("\n"), stringsTagValue[2], holder.textViewTag3);

            }else if (stringsTagValue.length == 2){

                holder.viewTag1.setVisibility(View.VISIBLE);

                holder.textViewTag1.setVisibility(View.VISIBLE);
                SoftPosHelpers.appendAndSetText(new StringBuilder().append(stringsTagKey[0]).append("\n"), stringsTagValue[0], holder.textViewTag1);

                holder.textViewTag2.setVisibility(View.VISIBLE);
                SoftPosHelpers.appendAndSetText(new StringBuilder().append(stringsTagKey[1]).append("\n"), stringsTagValue[1], holder.textViewTag2);

                holder.textViewTag3.setVisibility(View.GONE);
                holder.viewTag2.setVisibility(View.GONE);

            }else if (stringsTagValue.length == 1){

                holder.textViewTag1.setVisibility(View.VISIBLE);
                SoftPosHelpers.appendAndSetText(new StringBuilder().append(stringsTagKey[0]).append("\n"), stringsTagValue[0], holder.textViewTag1);

                holder.textViewTag2.setVisibility(View.GONE);
                holder.textViewTag3.setVisibility(View.GONE);
                holder.viewTag1.setVisibility(View.GONE);
                holder.viewTag2.setVisibility(View.GONE);

            } else {
                // Reached when the value split gives more than three parts, or none. For example,
                // ",," splits to an empty array, so the container is hidden.
                holder.linearLayoutTagContainer.setVisibility(View.GONE);
            }

        }else if (Utils.checkStringValue(tagLabel) && Utils.checkStringValue(tagValue)) {

            // A label with no comma is shown unsplit, with the whole value under it, even if the
            // value itself contains commas.
            holder.textViewTag1.setVisibility(View.VISIBLE);
            // Built by plain concatenation rather than through SoftPosHelpers, unlike the split
            // branches above.
            holder.textViewTag1.setText(tagLabel + "\n" + tagValue);

            holder.textViewTag2.setVisibility(View.GONE);
            holder.textViewTag3.setVisibility(View.GONE);

            holder.viewTag1.setVisibility(View.GONE);
            holder.viewTag2.setVisibility(View.GONE);

        }else {
            // Hides the container that was made visible at the start of the method.
            holder.linearLayoutTagContainer.setVisibility(View.GONE);
        }

    }

}
