/*
 * Builds and runs the gift and loyalty dialogs of the payment flow: a gift-or-loyalty mode picker,
 * an operations menu whose entries depend on the configured gift type, and a payment confirmation
 * that lists fees and taxes not applied. Each dialog starts its countdown as soon as it is built.
 * Expiry, the close icon, a selection, confirm or cancel then reach the static handlers at the
 * end, which report to the caller's GiftListener and dismiss the dialog. Values reported are null,
 * GIFT, LOYALTY, the chosen MenuListObject, ACTION_CONFIRM or ACTION_CANCELLED. The confirmation
 * reads and, on confirm, clears amount state held statically in BaseActivity and BreakUpManager.
 */
package com.bellera.app.top.uilayer.gift;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.tap_on_phone.host_config.SwitchingCallback;
import com.bellera.app.top.device.pagoCrypto.DialogKeyListener;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardentry.CardEntryListener;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;


import java.util.ArrayList;

/**
 * Used as a lazily created singleton, so the public instance fields below are shared by every
 * caller of getInstance.
 */
public class GiftManger {
    /**
     * Labels and mode strings, compared case-insensitively by the is* predicates and shown as menu
     * text. Some pairs hold identical text, such as VOID_CARD_ISSUANCE and VOIDCARDISSURANCE, so
     * either one matches the same input.
     */
    public static final String ACTIVATION = "Activation";
    public static final String REDEEM = "Redeem";
    public static final String ISSUE = "Issue";
    public static final String CARDISSURANCE = "CARD ISSUANCE";
    public static final String VOID_CARD_ISSUANCE = "VOID CARD ISSUANCE";
    public static final String VOIDCARDISSURANCE = "VOID CARD ISSUANCE";
    public static final String CARD_ISSURANCE = "CARD_ISSURANCE";
    public static final String VOID_CARD_ISSURANCE = "VOID_CARD_ISSURANCE";
    public static final String RETURN = "Return";
    public static final String ADD_VALUE = "Add value";
    public static final String ADD_POINTS = "Add points";
    public static final String USE_POINTS = "Use points";
    public static final String REPLACE = "Replace";
    public static final String DEACTIVATE_CARD = "Deactivate card";
    public static final String STORE_CREDIT = "Store Credit";
    public static final String STORE_CREDIT_CAPS = "STORE CREDIT";
    public static final String BALANCE_INQUIRY = "Balance inquiry";
    public static final String CREDIT = "Credit";
    public static final String VOID = "Void";
    public static final String TRANSFER = "Transfer";
    public static final String GIFT_ACTIVATION = "ACTIVATION";
    public static final String GIFT_REPLACE = "REPLACE";
    public static final String GIFT_TRANSFER = "TRANSFER";
    public static final String GIFTADDPOINTS = "ADDPOINTS";
    public static final String GIFTADDVALUE = "ADDVALUE";
    public static final String GIFT_ADD_VALUE = "ADD_VALUE";
    public static final String GIFT_ADD_POINTS = "ADD_POINTS";
    public static final String GIFT_ADDPOINTS = "ADD POINTS";
    public static final String GIFT_ADDVALUE = "ADD VALUE";
    public static final String GIFT_SALE = "GIFT SALE";
    public static final String VOID_GIFT_REPLACE = "VOID REPLACE";
    public static final String VOID_REDEMPTION = "VOID REDEMPTION";
    public static final String SALE = "SALE";
    public static final String GIFT = "GIFT";
    public static final String LOYALTY = "LOYALTY";
    public static final String GIFT_AND_LOYALTY = "GIFT_AND_LOYALTY";
    public static final String ACTION_CONFIRM = "confirm";
    public static final String ACTION_CANCELLED = "cancelled";
    private static GiftManger giftManger;
    public String valuTechIssuerID = "0001";
    public String tenderTechIssuerID = "0000";
    /**
     * Auth flag given to most menu entries built by getMenuList. Changing it on the shared
     * instance affects every menu built afterwards.
     */
    public boolean authID = true;
    public static final String POINTS = "Points:";


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GiftManger getInstance() {
        if (giftManger == null) {
            giftManger = new GiftManger();
        }
        return giftManger;
    }

    /**
     * Picks the menu for the gift type reported by GiftParamManager. Types "1", "2", "3" and "5"
     * each set the gift button action name to "SALE" and return their own fixed, ordered list. Any
     * other value returns an empty list and leaves the button name untouched. For example, type
     * "2" yields five rows: Activation, Add value, SALE, Balance inquiry, Void.
     */
    private ArrayList<MenuListObject> getMenuList(Context context, Integration giftLoyalty) {
        ArrayList<MenuListObject> giftMenuList = new ArrayList<MenuListObject>();
        String giftType = GiftParamManager.getInstance().getGiftType(giftLoyalty);
        if (giftType.equalsIgnoreCase("1")) {
            BaseActivity.setGiftButtonActionName("SALE");
            giftMenuList.add(new MenuListObject(ACTIVATION, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.blue_dark1), authID));
            giftMenuList.add(new MenuListObject(ADD_VALUE, GIFT, context.getResources().getColor(R.color.red), authID));
            giftMenuList.add(new MenuListObject(BALANCE_INQUIRY, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.orange_dark1), authID));
            giftMenuList.add(new MenuListObject(VOID, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.green_dark), authID));
            giftMenuList.add(new MenuListObject(REPLACE, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.blue_dark1), authID));
            giftMenuList.add(new MenuListObject(DEACTIVATE_CARD, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.red), authID));
            // Redeem is given a hard-coded false auth flag here instead of authID, unlike the
            // other entries of this type.
            giftMenuList.add(new MenuListObject(REDEEM, LOYALTY, context.getResources().getColor(R.color.orange_dark1), false));
            giftMenuList.add(new MenuListObject(ADD_POINTS, LOYALTY, context.getResources().getColor(R.color.green_dark), authID));
            return giftMenuList;
        } else if (giftType.equalsIgnoreCase("2")) {
            BaseActivity.setGiftButtonActionName("SALE");
            giftMenuList.add(new MenuListObject(ACTIVATION, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.blue_dark1), authID));
            giftMenuList.add(new MenuListObject(ADD_VALUE, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.red), authID));
            // SALE is a plain-string entry with auth forced off. isGiftMode matches GIFT_SALE
            // ("GIFT SALE"), not this text.
            giftMenuList.add(new MenuListObject(SALE, LOYALTY, context.getResources().getColor(R.color.orange_dark1), false));
            giftMenuList.add(new MenuListObject(BALANCE_INQUIRY, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.orange_dark1), authID));
            giftMenuList.add(new MenuListObject(VOID, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.green_dark), authID));
            return giftMenuList;
        } else if (giftType.equalsIgnoreCase("3")) {
            BaseActivity.setGiftButtonActionName("SALE");
            giftMenuList.add(new MenuListObject(REDEEM, LOYALTY, context.getResources().getColor(R.color.blue_dark1), authID));
            // Labelled with CARDISSURANCE, the value isIssue tests for, rather than ISSUE.
            giftMenuList.add(new MenuListObject(CARDISSURANCE, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.red), authID));
            giftMenuList.add(new MenuListObject(BALANCE_INQUIRY, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.orange_dark1), authID));
            giftMenuList.add(new MenuListObject(VOID, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.green_dark), authID));
            giftMenuList.add(new MenuListObject(RETURN, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.orange_dark1), false));
            giftMenuList.add(new MenuListObject(REPLACE, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.orange_dark1), false));
            return giftMenuList;

        } else if (giftType.equalsIgnoreCase("5")) {
            BaseActivity.setGiftButtonActionName("SALE");
            giftMenuList.add(new MenuListObject(REDEEM, LOYALTY, context.getResources().getColor(R.color.blue_dark1), authID));
            giftMenuList.add(new MenuListObject(ACTIVATION, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.red), authID));
            giftMenuList.add(new MenuListObject(VOID, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.green_dark), authID));
            giftMenuList.add(new MenuListObject(BALANCE_INQUIRY, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.orange_dark1), authID));
            giftMenuList.add(new MenuListObject(ADD_VALUE, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.green_dark), authID));
            giftMenuList.add(new MenuListObject(REPLACE, GIFT_AND_LOYALTY, context.getResources().getColor(R.color.blue_dark1), authID));
            giftMenuList.add(new MenuListObject(DEACTIVATE_CARD, GIFT, context.getResources().getColor(R.color.green_dark1), authID));
            giftMenuList.add(new MenuListObject(RETURN, LOYALTY, context.getResources().getColor(R.color.orange_dark1), authID));
            giftMenuList.add(new MenuListObject(STORE_CREDIT, GIFT, context.getResources().getColor(R.color.blue_dark1), authID));
            return giftMenuList;
        }
        // Reached only for an unrecognised gift type, giving an empty menu.
        return giftMenuList;
    }

    /**
     * With a loaded Integration the menu opens at once. Otherwise the configuration is read from
     * the database and the menu opens only when that callback delivers an Integration. Any other
     * data leaves giftListener uncalled. The context must be an Activity, because it is cast for
     * the database read and again in showMenus.
     */
    public void checkAndShowMenus(final Context context, Integration giftLoyalty, DAO dao, GiftListener giftListener) {

        if (giftLoyalty != null) {
            showMenus(context, giftLoyalty, giftListener);
        } else {
            GiftParamManager.getGifttInfoFromDB((Activity) context, dao, new GiftListener() {
                @Override
                public void getData(Object data) {
                    if (data instanceof Integration) {
                        Integration giftLoyalty = (Integration) data;
                        showMenus(context, giftLoyalty, giftListener);
                    }
                }
            });
        }
    }

    /**
     * Builds the operations menu dialog. The dialog is created before the timer and listeners so
     * that each of them can hold it and dismiss it later.
     */
    private void showMenus(Context context, Integration giftLoyalty, GiftListener giftListener) {
        String title = context.getResources().getString(R.string.gift_loyalty_title);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Activity activity = (Activity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.gift_menu_list, null);
        RecyclerView recyclerView = alertLayout.findViewById(R.id.recyclerView);
        AppCompatTextView textViewTitle = alertLayout.findViewById(R.id.textViewTitle);
        AppCompatImageView imageViewCancel = alertLayout.findViewById(R.id.imageViewClose);
        AppCompatTextView textViewTime = alertLayout.findViewById(R.id.textViewTime);
        textViewTitle.setText(title);

        AlertDialog dialog = builder.create();
        // On timeout the countdown reports the cancel text; close the menu without a selection
        CountDownTimer countDownTimer = setLifeTimeDialog(activity, textViewTime, new GiftDataRouter(context, giftListener, dialog, 1));
        // Built from the same listener, dialog and timer that onMenuItemSelected takes, and handed
        // to the adapter so that rows report selections through it.
        GiftListener menuListener = new SwitchingCallback(giftListener, dialog, countDownTimer, 11);

        imageViewCancel.setOnClickListener(new GiftClickRouter(giftListener, dialog, countDownTimer, 4));

        // An empty list, from an unknown gift type, still shows the dialog with no rows. Only the
        // close icon or the timeout can end it then.
        ArrayList<MenuListObject> menus = getMenuList(context, giftLoyalty);
        GiftMenuListAdapter giftMenuListAdapter = new GiftMenuListAdapter(context, menus, giftLoyalty, menuListener);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(giftMenuListAdapter);

        dialog.setView(alertLayout);
        dialog.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationForCashAndMisc;
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own shapes are
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back key release only marks the dialog as not cancelable; the event is not consumed
        dialog.setOnKeyListener(new DialogKeyListener(dialog, 5));

        // If the activity is finishing the dialog is not shown, but the countdown keeps running
        // and reports on expiry.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shows the gift-or-loyalty picker. Its close icon, the two cards and the timeout share one
     * dialog and timer, so whichever acts first closes the dialog.
     */
    public void showGiftModeName(GiftListener giftListener, final Context context) {
        Utils.logPrint('I', "Opening alert..");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Activity activity = (Activity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alert_gift_options, null);
        CardView cardViewGift = alertLayout.findViewById(R.id.cardViewGift);
        CardView cardViewLoyalty = alertLayout.findViewById(R.id.cardViewLoyalty);
        AppCompatTextView textViewTime = alertLayout.findViewById(R.id.textViewTime);
        AppCompatImageView imageViewCancel = alertLayout.findViewById(R.id.imageViewClose);

        AlertDialog dialog = builder.create();
        // Timeout for the picker, running for ScreenTimeOut.SCREEN_TIME_OUT. The callback holds
        // the dialog so it can dismiss it.
        CountDownTimer countDownTimer = setLifeTimeDialog(activity, textViewTime, new GiftDataRouter(context, giftListener, dialog, 0));

        imageViewCancel.setOnClickListener(new GiftClickRouter(giftListener, dialog, countDownTimer, 1));

        cardViewGift.setOnClickListener(new GiftClickRouter(giftListener, dialog, countDownTimer, 2));

        cardViewLoyalty.setOnClickListener(new GiftClickRouter(giftListener, dialog, countDownTimer, 3));

        dialog.setView(alertLayout);
        dialog.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setOnKeyListener(new DialogKeyListener(dialog, 4));

        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Starts and returns a countdown with one-second ticks that shows the remaining whole seconds
     * in textViewTime. On expiry it passes the localized cancel string, and the cancel-text
     * handlers react only to that exact string.
     */
    private CountDownTimer setLifeTimeDialog(final Activity activity, AppCompatTextView textViewTime, final GiftListener listener) {
        return new CountDownTimer(ScreenTimeOut.SCREEN_TIME_OUT, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (textViewTime != null) {
                    // Integer division truncates. For example, 7,400 ms left gives "7", padded to
                    // "07 S", and 12,000 ms gives "12 S".
                    String v = String.valueOf(millisUntilFinished / 1000);
                    if (v.length() == 1) {
                        v = "0".concat(v);
                    }
                    textViewTime.setText(v + " S");
                }
            }

            @Override
            public void onFinish() {
                Utils.logPrint('I', "time done");
                listener.getData(activity.getResources().getString(R.string.cancel));
            }
        }.start();
    }

    /**
     * Shows the final confirmation for a gift payment: a notice of the fees and taxes left out,
     * the total to charge, and a 20-second timer shown on the cancel button.
     */
    public void showGiftConfirmationAlert(FeeManager feeManager, GiftListener giftListener, final Context context) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Opening confirmation window").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Opening confirmation window").append(", ");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Activity activity = (Activity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alert_gift_payment, null);
        AppCompatTextView textViewNAMessage = alertLayout.findViewById(R.id.textViewNAMessage);
        AppCompatTextView textViewAmount = alertLayout.findViewById(R.id.textViewAmount);
        AppCompatTextView textViewCancel = alertLayout.findViewById(R.id.textViewCancel);
        AppCompatTextView textViewConfirm = alertLayout.findViewById(R.id.textViewConfirm);

        // Fills the notice from current fee and tax state before the total is computed, so both
        // reflect the same values.
        setNonApplicableData(feeManager, context, textViewNAMessage);
        String totalAmt = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithTip());
        // With fee type "5" or true cash discount enabled, and a valid tip percent selected, the
        // tip is recomputed from the actual amount and that percent. The total is then rebuilt so
        // it includes the new tip.
        if ((feeManager.getFeeType().equalsIgnoreCase("5") || feeManager.isTrueCashDiscountEnabled()) && Utils.isValidAmount(BaseActivity.getTipPercentSelected())) {
            BaseActivity.setTipAmount(String.valueOf(TipManager.getInstance().getTipRate(Utils.getDoubleValue(BaseActivity.getActualAmount()), BaseActivity.getTipPercentSelected())));
            totalAmt = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithTip());
        }
        setBaseAmountView(textViewAmount, totalAmt);

        AlertDialog dialog = builder.create();
        // The confirmation expires as a cancellation
        CountDownTimer countDownTimer = setLifeTime(activity, textViewCancel, data -> {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Alert timeout").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Alert timeout").append(", ");
            }
            giftListener.getData(ACTION_CANCELLED);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                Utils.logPrint('E', Utils.stackTraceToString(ex));
            }
        });

        // Copied into a final local because totalAmt may be reassigned above, and the lambda can
        // only capture an effectively final value.
        String finalTotalAmt = totalAmt;
        textViewConfirm.setOnClickListener(v -> {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Action ").append("Confirm").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Action ").append("Confirm").append(", ");
            }
            // Clears fees, taxes and the tip line first, then stores the total exactly as it was
            // displayed when the dialog opened; it is not recomputed after the clearing.
            clearNonApplicableData();
            setApplicableData(finalTotalAmt);
            // Stopping the timer before reporting confirm keeps the timeout from later reporting
            // ACTION_CANCELLED for the same dialog.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            giftListener.getData(ACTION_CONFIRM);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                Utils.logPrint('E', Utils.stackTraceToString(ex));
            }
        });

        // Routed to onConfirmationCancelClicked, which matches this constructor's timer, listener
        // and dialog arguments.
        textViewCancel.setOnClickListener(new GiftClickRouter(countDownTimer, giftListener, dialog));

        dialog.setView(alertLayout);
        dialog.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setOnKeyListener(new DialogKeyListener(dialog, 3));

        // The dialog is shown only if the activity is not finishing and the dialog is not already
        // visible. The timer is already running either way.
        if (context != null && !((Activity) context).isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * True when local tax, state tax or the total fee is a valid amount, meaning at least one
     * charge would be dropped for a gift payment. The feeManager argument is not read.
     */
    public boolean nonApplicableDataIsAvailableForGift(FeeManager feeManager) {
        if (Utils.isValidAmount(BaseActivity.getLocalTax()) || Utils.isValidAmount(BaseActivity.getStateTax())
                || Utils.isValidAmount(BreakUpManager.getInstance().getTotalFee())) {
            return true;
        }
        return false;
    }

    /**
     * Same ticking scheme as setLifeTimeDialog but with a fixed 20,000 ms. The text becomes the
     * cancel-transaction label followed by the seconds in brackets, for example "(09)" with 9
     * seconds left.
     */
    private CountDownTimer setLifeTime(final Activity activity, final AppCompatTextView textViewLifeTime,
                                       final CardEntryListener listener) {
        return new CountDownTimer(20000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (textViewLifeTime != null) {
                    String v = String.valueOf(millisUntilFinished / 1000);
                    if (v.length() == 1) {
                        v = "0".concat(v);
                    }
                    textViewLifeTime.setText(activity.getResources().getString(R.string.cancel_transaction) + "(" + v + ")");
                }
            }

            @Override
            public void onFinish() {
                Utils.logPrint('I', "time done");
                listener.getData(activity.getResources().getString(R.string.cancel));
            }
        }.start();
    }

    private void setBaseAmountView(AppCompatTextView textViewAmount, String amount) {
        textViewAmount.setText(amount);
    }

    /**
     * Stores the confirmed display total as the summed amount in BaseActivity.
     */
    private void setApplicableData(String finalTotalAmt) {
        BaseActivity.setSummedAmount(finalTotalAmt);
    }

    /**
     * Builds the notice shown above the amount. With true cash discount it lists the discount,
     * then the taxes with formatted amounts, and always ends with the new-amount prompt. Otherwise
     * it lists the fee and taxes, and falls back to a plain "your amount is" prompt when none
     * apply.
     */
    private void setNonApplicableData(FeeManager feeManager, Context context, AppCompatTextView textViewNAMessage) {
        StringBuilder sb = new StringBuilder();
        if (feeManager.isTrueCashDiscountEnabled()) {
            // Under true cash discount the total fee is shown as the discount amount, and the line
            // is added only when it formats to a valid amount.
            String discountAmount = Utils.getFormattedStringNumber(String.valueOf(BreakUpManager.getInstance().getTotalFee()));
            if (Utils.isValidAmount(discountAmount)) {
                sb.append(context.getResources().getString(R.string.discount_appied_txn, discountAmount));
                sb.append("\n");
            }
            if (Utils.isValidAmount(BaseActivity.getLocalTax()) || Utils.isValidAmount(BaseActivity.getStateTax())) {
                if (Utils.isValidAmount(BaseActivity.getLocalTax())) {
                    sb.append(BaseActivity.getLocalTaxLabel());
                    sb.append(" ");
                    sb.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getLocalTax())));
                    sb.append(" ");
                }
                if (Utils.isValidAmount(BaseActivity.getStateTax())) {
                    sb.append(BaseActivity.getStateTaxLabel());
                    sb.append(" ");
                    sb.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getStateTax())));
                    sb.append(" ");
                }
                // The not-applicable phrase is added only when at least one tax was listed. A
                // discount line alone gets no such phrase.
                sb.append(" " + context.getResources().getString(R.string.is_not_applicable_for_this_txn));
            }
            // Added even when nothing was listed, so the prompt always precedes the amount under
            // true cash discount.
            sb.append("\n" + context.getResources().getString(R.string.new_txn_amt_is) + " ");
        } else {
            if (Utils.isValidAmount(BreakUpManager.getInstance().getTotalFee())) {
                // The display amount has its dollar sign stripped and a single
                // Constants.DOLLAR_SIGN put back. An empty fee label falls back to "Fee".
                String feeAmount = Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee()));
                sb.append((Utils.checkStringValue(BaseActivity.getFeeLabel()) ? BaseActivity.getFeeLabel() : "Fee")).append(" ")
                        .append(Constants.DOLLAR_SIGN).append(feeAmount).append(" ");
            }
            // Unlike the discount branch, these append the label and the raw stored tax value with
            // no space or formatting.
            if (Utils.isValidAmount(BaseActivity.getLocalTax()))
                sb.append(BaseActivity.getLocalTaxLabel()).append(BaseActivity.getLocalTax()).append(" ");
            if (Utils.isValidAmount(BaseActivity.getStateTax()))
                sb.append(BaseActivity.getStateTaxLabel()).append(BaseActivity.getStateTax()).append(" ");

            // A non-empty builder means at least one fee or tax was listed. For example, only a
            // state tax gives its label and value, the not-applicable phrase, a newline and the
            // new-amount prompt.
            if (sb.length() > 0) {
                sb.append(" " + context.getResources().getString(R.string.is_not_applicable_for_this_txn));
                sb.append("\n" + context.getResources().getString(R.string.new_txn_amt_is) + " ");
            } else {
                sb.append(context.getResources().getString(R.string.yourtransactionamountis) + " ");
            }
        }
        textViewNAMessage.setText(sb.toString());
    }

    /**
     * Drops the fees and tax data held by BreakUpManager and resets the tip line to "0". The
     * confirm handler calls it before saving the total.
     */
    public void clearNonApplicableData() {
        BreakUpManager.getInstance().clearNAFees();
        BreakUpManager.getInstance().clearTaxData();
        BaseActivity.setTipLine("0");
    }

    /**
     * Case-insensitive match on ACTIVATION. Input rejected by Utils.checkStringValue gives false
     * instead of being compared.
     */
    public static boolean isActivation(String status) {
        if (Utils.checkStringValue(status) && status.equalsIgnoreCase(ACTIVATION)) {
            return true;
        }
        return false;
    }

    public static boolean isRedeem(String status) {
        if (Utils.checkStringValue(status) && status.equalsIgnoreCase(REDEEM)) {
            return true;
        }
        return false;
    }

    /**
     * Matches CARDISSURANCE ("CARD ISSUANCE"), not ISSUE ("Issue"), so "Issue" returns false.
     */
    public static boolean isIssue(String status) {
        if (Utils.checkStringValue(status) && status.equalsIgnoreCase(CARDISSURANCE)) {
            return true;
        }
        return false;
    }

    public static boolean isInquiry(String status) {
        if (Utils.checkStringValue(status) && status.equalsIgnoreCase(BALANCE_INQUIRY)) {
            return true;
        }
        return false;
    }

    public static boolean isCredit(String status) {
        if (Utils.checkStringValue(status) && status.equalsIgnoreCase(CREDIT)) {
            return true;
        }
        return false;
    }

    /**
     * Matches DEACTIVATE_CARD, the menu label for closing a card.
     */
    public static boolean isClose(String status) {
        if (Utils.checkStringValue(status) && status.equalsIgnoreCase(DEACTIVATE_CARD)) {
            return true;
        }
        return false;
    }

    public static boolean isAddPoints(String status) {
        if (Utils.checkStringValue(status) && status.equalsIgnoreCase(ADD_POINTS)) {
            return true;
        }
        return false;
    }

    public static boolean isUsePoints(String status) {
        if (Utils.checkStringValue(status) && status.equalsIgnoreCase(USE_POINTS)) {
            return true;
        }
        return false;
    }

    /**
     * True if any of the nine predicates matches. Menu labels such as Void, Replace, Add value,
     * Return and Store Credit are not among them and return false.
     */
    public static boolean isGiftMode(String giftMode) {
        if (isActivation(giftMode) || isRedeem(giftMode)
                || isIssue(giftMode) || isInquiry(giftMode) || isCredit(giftMode) || isClose(giftMode)
                || isGiftSale(giftMode) || isAddPoints(giftMode) || isUsePoints(giftMode)) {
            return true;
        }
        return false;
    }

    private static boolean isGiftSale(String giftMode) {
        if (Utils.checkStringValue(giftMode) && giftMode.equalsIgnoreCase(GIFT_SALE)) {
            return true;
        }
        return false;
    }

    // Handlers of the gift dialogs, reached through GiftClickRouter, GiftDataRouter,
    // DialogKeyListener and SwitchingCallback.
    static void onMenuCancelText(Context context, GiftListener giftListener, AlertDialog dialog, Object data) {
        // Reacts only when the data is exactly the localized cancel string that the countdown
        // sends on expiry. The menu then closes with a null result, and any other data is ignored.
        // The timer is not cancelled, since it has already finished by then.
        if (data instanceof String && data.toString().equals(context.getResources().getString(R.string.cancel))) {
            giftListener.getData(null);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                Utils.logPrint('E', Utils.stackTraceToString(ex));
            }
        }
    }

    /**
     * Records the chosen entry's auth flag in BaseActivity before forwarding it, so the caller's
     * listener already sees the flag. It then dismisses the dialog and stops the timer so expiry
     * cannot also report.
     */
    public static void onMenuItemSelected(GiftListener giftListener, AlertDialog dialog, CountDownTimer countDownTimer, Object data) {
        if (data instanceof MenuListObject) BaseActivity.setGiftAuthIdEnabled(((MenuListObject) data).getAuthIDEnabled());
        giftListener.getData(data);
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Close icon on the menu: reports null, dismisses the dialog and stops the timer so no later
     * timeout fires for it.
     */
    static void onMenuCancelClicked(CountDownTimer countDownTimer, GiftListener giftListener, AlertDialog dialog, View v) {
        giftListener.getData(null);
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * On the back key's release the dialog is made non-cancelable. Returning false lets the
     * dialog's own key handling run afterwards, and by then it no longer cancels, so back never
     * dismisses the menu.
     */
    public static boolean onMenuKey(AlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.setCancelable(false);
        }
        return false;
    }

    /**
     * Picker counterpart of onMenuCancelText: only the cancel string from the timeout closes the
     * picker with a null result.
     */
    static void onGiftModeCancelText(Context context, GiftListener giftListener, AlertDialog dialog, Object data) {
        if (data instanceof String && data.toString().equals(context.getResources().getString(R.string.cancel))) {
            giftListener.getData(null);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                Utils.logPrint('E', Utils.stackTraceToString(ex));
            }
        }
    }

    /**
     * Close icon on the picker: reports null, dismisses the dialog, then stops the countdown.
     */
    static void onGiftDialogCancelled(CountDownTimer countDownTimer, GiftListener giftListener, AlertDialog dialog, View v) {
        giftListener.getData(null);
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Gift card in the picker: reports the GIFT constant, dismisses the dialog and stops the
     * timer.
     */
    static void onGiftOptionClicked(CountDownTimer countDownTimer, GiftListener giftListener, AlertDialog dialog, View v) {
        giftListener.getData(GIFT);
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Loyalty card in the picker: reports the LOYALTY constant, dismisses the dialog and stops the
     * timer.
     */
    static void onLoyaltyOptionClicked(CountDownTimer countDownTimer, GiftListener giftListener, AlertDialog dialog, View v) {
        giftListener.getData(LOYALTY);
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Same back-key rule as onMenuKey, applied to the picker.
     */
    public static boolean onGiftModeKey(AlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.setCancelable(false);
        }
        return false;
    }

    /**
     * Stops the 20-second timer before reporting ACTION_CANCELLED, so the timeout cannot send a
     * second cancellation after the user's.
     */
    static void onConfirmationCancelClicked(CountDownTimer countDownTimer, GiftListener giftListener, AlertDialog dialog, View v) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action ").append("Cancel").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action ").append("Cancel").append(", ");
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        giftListener.getData(ACTION_CANCELLED);
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    /**
     * Same back-key rule as onMenuKey: the confirmation can end only through confirm, cancel or
     * its timeout.
     */
    public static boolean onConfirmationKey(AlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.setCancelable(false);
        }
        return false;
    }
}
